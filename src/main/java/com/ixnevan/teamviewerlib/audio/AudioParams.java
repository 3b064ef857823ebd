/*
 * Holds the sample rate, bits per sample and channel count of an audio stream, plus a ready flag.
 * Subclasses call setReady once their own settings are complete, and the audio sources check
 * isReady before they create a native source.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CodecParamType;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class AudioParams {

    int sampleRate, bitsPerSample, channels;

    private boolean ready = false;

    /**
     * Defaults to 16000 samples per second, 16-bit, mono, and is ready at once.
     */
    public AudioParams() {
        this(16000, 16, 1);
        setReady(true);
    }

    AudioParams(int sampleRate, int bitsPerSample, int channels) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channels = channels;
    }

    /**
     * Writes only the three wav format values and returns the same command, so subclasses can
     * chain more parameters onto it; on null it logs and returns null.
     */
    protected Command toCommand(Command cmd) {
        if (cmd != null) {
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_wav_bps, bitsPerSample);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_wav_chan, channels);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_wav_sps, sampleRate);
        } else {
            HtmlLogger.error("AudioParams", "toCommand: no input");
        }
        return cmd;
    }

    protected void setReady(boolean isReady) {
        ready = isReady;
    }

    public boolean isReady() {
        return ready;
    }
}
