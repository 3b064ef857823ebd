package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logger;

public class MixedAudioSource extends AudioSource {

    final SpeexAudioParams params = null;

    MixedAudioSource(NativeAudioInterface ni, long sourceID, AudioParams audioParams) {
        super(sourceID, audioParams);
        boolean result = false;
        if (audioParams != null) {
            result = audioParams.isReady();
            if (result) {
                result = ni.createAudioSourceMixed(sourceID, audioParams.sampleRate, audioParams.bitsPerSample);
            }
        }
        setValid(result);
        if (!result) {
            Logger.error("SourceMixed", "create valid mixed source failed");
        }
    }
}
