/*
 * Names the parameter ids of the screen resolution change message, 0 to 3, each narrowed to a byte
 * by the constructor.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdChangeScreenResolution.
 */
public enum ResolutionKey implements CodeEnum
{
    Width(0),
    Heigth(1),
    BPP(2),
    Frequency(3);

    private final byte code;

    ResolutionKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
