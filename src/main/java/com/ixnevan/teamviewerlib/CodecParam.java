/*
 * Byte codes 0 to 4 for the Opus settings: codec, frame size, channels, sample rate and frames per
 * packet.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of the Opus codec settings.
 */
public enum CodecParam implements CodeEnum
{
    Codec(0),
    FrameSize(1),
    Channels(2),
    SampleRate(3),
    FramesPerPacket(4);

    private final byte code;

    CodecParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
