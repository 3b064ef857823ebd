/*
 * Creates a native mixed audio source for the given id from the base sample rate and bit depth,
 * and records through setValid whether creation succeeded.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.HtmlLogger;

public class MixedAudioSource extends AudioSource {

    final SpeexAudioParams params = null;

    MixedAudioSource(NativeAudioInterface ni, long sourceID, AudioParams audioParams) {
        super(sourceID, audioParams);
        boolean result = false;
        // With null or not-ready params the native call is skipped and the source is marked
        // invalid.
        if (audioParams != null) {
            result = audioParams.isReady();
            if (result) {
                result = ni.createAudioSourceMixed(sourceID, audioParams.sampleRate, audioParams.bitsPerSample);
            }
        }
        setValid(result);
        if (!result) {
            HtmlLogger.error("SourceMixed", "create valid mixed source failed");
        }
    }
}
