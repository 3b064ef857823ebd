/*
 * Creates a native PCM source from the base sample rate and bit depth, and records through
 * setValid whether creation succeeded.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.HtmlLogger;

public class PcmAudioSource extends AudioSource {

    final SpeexAudioParams params;

    PcmAudioSource(NativeAudioInterface ni, long sourceId, AudioParams audioParams) {
        super(sourceId, audioParams);
        params = null;
        boolean result = false;
        // Because the parameter is already typed AudioParams, this check only rules out null. A
        // not-ready params object is logged on its own before the general failure message.
        if (audioParams instanceof AudioParams) {
            result = audioParams.isReady();
            if (result) {
                result = ni.createAudioSourcePCM(sourceId, audioParams.sampleRate, audioParams.bitsPerSample);
            } else {
                HtmlLogger.error("SourcePCM", "invalid params for pcm source - " + audioParams);
            }
        }
        setValid(result);
        if (!result) {
            HtmlLogger.error("SourcePCM", "create valid pcm source failed");
        }
    }
}
