/*
 * Audio settings for a raw file source: the default 16000 Hz, 16-bit, mono format, ready at once,
 * and a toCommand that adds no parameters.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class RawAudioParams extends AudioParams {

    final int fileSampleRate = 16000;
    /**
     * 16000 * 1 / 50 is 320 samples, one fiftieth of a second; times 4 this gives 1280.
     */
    final int frameBytes = fileSampleRate * 1 / 50 * 4;

    public RawAudioParams() {
        super();
        setReady(true);
    }

    @Override
    public final Command toCommand(Command cmd) {
        if (cmd == null) {
            HtmlLogger.error("AudioParamsFileRAW", "toCommand: no input");
        }
        return cmd;
    }
}
