/*
 * Fixed audio settings for a mixed source: the default 16000 Hz, 16-bit, mono format plus constant
 * Speex encoder values. toCommand writes the base format first, then tags the command with the
 * Speex codec type and the encoder values.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CodecParamType;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class MixedAudioParams extends AudioParams {
    /**
     * Constants with no setter; frames per packet is 5 here, while SpeexAudioParams defaults to 4.
     */
    final int framesPerPacket = 5, reserved = 0, bitrate = 2048, quality = 5, complexity = 5, vbr = 1, vad = 1, dtx = 1;

    public MixedAudioParams() {
        super();
        setReady(true);
    }

    @Override
    public final Command toCommand(Command cmd) {
        if (cmd != null) {
            // super.toCommand returns the same non-null command, so the addParam calls that follow
            // act on it.
            cmd = super.toCommand(cmd);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_type, com.ixnevan.teamviewerlib.manager.AudioCodec.CodAudSpeex.getValue());
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_spx_bitrate, bitrate);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_spx_vbr, vbr);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_spx_cmplx, complexity);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_spx_qual, quality);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_spx_vad, vad);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_spx_dtx, dtx);
            cmd.addParam(CodecParamType.TVCmdMMChangeCodec_spx_fpp, framesPerPacket);

        } else {
            HtmlLogger.error("AudioParamsMixed", "toCommand: no input");
        }
        return cmd;
    }
}
