/*
 * Names the ten parameter ids of the screen update message, 0 to 9 in declaration order from
 * Number to ColorsPal, each returned as a byte by getCode.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdUpdate.
 */
public enum UpdateParam implements CodeEnum
{
    Number(0),
    Encoding(1),
    Rect(2),
    DataCached(3),
    Data(4),
    OldLeft(5),
    OldTop(6),
    Line(7),
    SameMarker(8),
    ColorsPal(9);

    private final byte code;

    UpdateParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
