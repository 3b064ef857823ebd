/*
 * Speex encoder settings on top of the default 16000 Hz, 16-bit, mono format. They come either
 * from fixed defaults or from a received command, where each Speex key is read on its own and a
 * missing key keeps its default and is logged. toCommand writes the base format, the Speex codec
 * type and all encoder values, so its output carries every key the command constructor reads.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CodecParamType;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class SpeexAudioParams extends AudioParams {

    /**
     * Final fields, so every constructor path must assign each of them exactly once; reserved is 0
     * in both constructors.
     */
    final int framesPerPacket, reserved, bitrate, quality, complexity, vbr, vad, dtx;

    public SpeexAudioParams() {
        super();
        framesPerPacket = 4;
        reserved = 0;
        bitrate = 2048;
        quality = 5;
        complexity = 5;
        vbr = 1;
        vad = 1;
        dtx = 1;
        setReady(true);
    }

    /**
     * The base format is not read from the command, and the object is marked ready even if every
     * key is missing.
     */
    public SpeexAudioParams(Command cmd) {
        super();

        // Locals hold the defaults so the final fields can be assigned once at the end, after all
        // optional reads.
        int framesPerPacket = 4, bitrate = 2048, quality = 5, complexity = 5, vbr = 1, vad = 1, dtx = 1;

        // Keys do not depend on each other. For example, a command holding only bitrate 4096
        // yields bitrate 4096 with defaults for the rest, and logs six errors.
        OptionalValue<Integer> result = cmd.getParam(CodecParamType.TVCmdMMChangeCodec_spx_fpp);
        if (result.length > 0) {
            framesPerPacket = result.value;
        } else {
            HtmlLogger.error("SpeexParams", "fpp not set in command");
        }

        result = cmd.getParam(CodecParamType.TVCmdMMChangeCodec_spx_bitrate);
        if (result.length > 0) {
            bitrate = result.value;
        } else {
            HtmlLogger.error("SpeexParams", "bitrate not set in command");
        }

        result = cmd.getParam(CodecParamType.TVCmdMMChangeCodec_spx_vbr);
        if (result.length > 0) {
            vbr = result.value;
        } else {
            HtmlLogger.error("SpeexParams", "vbr not set in command");
        }

        result = cmd.getParam(CodecParamType.TVCmdMMChangeCodec_spx_cmplx);
        if (result.length > 0) {
            complexity = result.value;
        } else {
            HtmlLogger.error("SpeexParams", "cmplx not set in command");
        }

        result = cmd.getParam(CodecParamType.TVCmdMMChangeCodec_spx_qual);
        if (result.length > 0) {
            quality = result.value;
        } else {
            HtmlLogger.error("SpeexParams", "qual not set in command");
        }

        result = cmd.getParam(CodecParamType.TVCmdMMChangeCodec_spx_vad);
        if (result.length > 0) {
            vad = result.value;
        } else {
            HtmlLogger.error("SpeexParams", "vad not set in command");
        }

        result = cmd.getParam(CodecParamType.TVCmdMMChangeCodec_spx_dtx);
        if (result.length > 0) {
            dtx = result.value;
        } else {
            HtmlLogger.error("SpeexParams", "dtx not set in command");
        }

        // Fields that were not found in the command receive the defaults from the locals.
        this.framesPerPacket = framesPerPacket;
        reserved = 0;
        this.bitrate = bitrate;
        this.quality = quality;
        this.complexity = complexity;
        this.vbr = vbr;
        this.vad = vad;
        this.dtx = dtx;

        setReady(true);
    }

    @Override
    public final Command toCommand(Command cmd) {
        if (cmd != null) {
            // The base format is written first; super.toCommand returns the same command, so the
            // Speex keys are added to it.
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
            HtmlLogger.error("SpeexParams", "toCommand: no input");
        }
        return cmd;
    }
}
