/*
 * Reads Opus settings out of a received Command and writes them back under the same CodecParam
 * keys. The constructor starts from 48000 Hz, 16-bit stereo, then reads the codec, frame size,
 * channels, sample rate and frames per packet in that order. The object becomes ready only if the
 * codec is Opus and all five keys are present.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.OptionalValue;
import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CodecParam;
import com.ixnevan.teamviewerlib.HtmlLogger;

public class OpusAudioParams extends AudioParams {

    /**
     * Both stay 0 unless the command supplies them.
     */
    int frameSize, framesPerPacket;

    public OpusAudioParams(Command cmd) {
        super(48000, 16, 2);
        OptionalValue<Integer> result;
        result = cmd.getParam(CodecParam.Codec);
        // An OptionalValue with length 0 means the key is absent. Each key is read only after the
        // one before it was found, so the first missing key stops parsing and logs its name.
        // Values read before it stay set: if the sample rate is missing, frameSize and channels
        // come from the command, sampleRate remains 48000, and the object is not ready.
        if (result.length > 0) {
            if (com.ixnevan.teamviewerlib.manager.AudioCodec.fromValue(result.value)
                    != com.ixnevan.teamviewerlib.manager.AudioCodec.CodAudOpus1) {
                HtmlLogger.error("OpusParams", "wrong codec type: " + result.value);
            } else {
                result = cmd.getParam(CodecParam.FrameSize);
                if (result.length > 0) {
                    frameSize = result.value;

                    result = cmd.getParam(CodecParam.Channels);
                    if (result.length > 0) {
                        channels = result.value;

                        result = cmd.getParam(CodecParam.SampleRate);
                        if (result.length > 0) {
                            sampleRate = result.value;
                            result = cmd.getParam(CodecParam.FramesPerPacket);
                            if (result.length > 0) {
                                framesPerPacket = result.value;

                                // Reached only when all five keys were found.
                                setReady(true);
                            } else {
                                HtmlLogger.error("OpusParams", "undefined frames per packet count");
                            }
                        } else {
                            HtmlLogger.error("OpusParams", "undefined samples per second count");
                        }
                    } else {
                        HtmlLogger.error("OpusParams", "undefined channel count");
                    }
                } else {
                    HtmlLogger.error("OpusParams", "undefined frame size");
                }
            }
        } else {
            HtmlLogger.error("OpusParams", "undefined codec type");
        }
    }

    @Override
    public final Command toCommand(Command cmd) {
        if (cmd != null) {
            cmd.addParam(CodecParam.Codec, com.ixnevan.teamviewerlib.manager.AudioCodec.CodAudOpus1.getValue());
            cmd.addParam(CodecParam.FrameSize, frameSize);
            cmd.addParam(CodecParam.Channels, channels);
            cmd.addParam(CodecParam.SampleRate, sampleRate);
            cmd.addParam(CodecParam.FramesPerPacket, framesPerPacket);
        } else {
            HtmlLogger.error("OpusParams", "toCommand: no input");
        }
        return cmd;
    }
}
