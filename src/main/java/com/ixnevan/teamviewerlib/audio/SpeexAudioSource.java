/*
 * Creates a native Speex source from SpeexAudioParams, passing the base format and every encoder
 * value, and records through setValid whether creation succeeded.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.HtmlLogger;

public class SpeexAudioSource extends AudioSource {

    final SpeexAudioParams speexParams;

    SpeexAudioSource(NativeAudioInterface ni, long sourceID, AudioParams audioParams) {
        super(sourceID, audioParams);
        boolean result = false;
        SpeexAudioParams params = null;
        // instanceof also rejects null; with any other params type speexParams stays null and the
        // source is invalid.
        if (audioParams instanceof SpeexAudioParams) {
            params = (SpeexAudioParams) audioParams;
            result = audioParams.isReady();
            if (result) {
                // The encoder values are passed positionally, so their order must match
                // createAudioSourceSpeex.
                result = ni.createAudioSourceSpeex(sourceID, audioParams.sampleRate, audioParams.bitsPerSample, params.framesPerPacket, params.reserved, params.bitrate, params.quality, params.complexity, params.vbr, params.vad, params.dtx);
            }
        }
        speexParams = params;
        setValid(result);
        if (!result) {
            HtmlLogger.error("SourceSpeex", "create valid speex source failed");
        }
    }
}
