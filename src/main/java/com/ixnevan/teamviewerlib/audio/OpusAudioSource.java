/*
 * Creates a native Opus source from OpusAudioParams, passing the base format and the Opus frame
 * settings, and records through setValid whether creation succeeded.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.HtmlLogger;

public class OpusAudioSource extends AudioSource {

    final OpusAudioParams opusParams;

    OpusAudioSource(NativeAudioInterface ni, long sourceID, AudioParams audioParams) {
        super(sourceID, audioParams);

        boolean result = false;
        OpusAudioParams params = null;
        // instanceof also rejects null; with any other params type opusParams stays null and the
        // source is invalid.
        if (audioParams instanceof OpusAudioParams) {
            params = (OpusAudioParams) audioParams;
            result = audioParams.isReady();
            if (result) {
                // The boolean returned by the native layer decides validity.
                result = ni.createAudioSourceOpus(sourceID, audioParams.sampleRate, audioParams.bitsPerSample, audioParams.channels, params.framesPerPacket, params.frameSize);
            }
        }
        opusParams = params;
        setValid(result);
        if (!result) {
            HtmlLogger.error("SourceCelt", "create valid speex source failed");
        }
    }
}
