/*
 * Maps the cursor message's parameter ids, 0 through 8 in declaration order, to named constants
 * whose getCode returns that wire byte.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdCursor.
 */
public enum ParameterKey implements CodeEnum
{
    Color(0),
    ColorInfo(1),
    Mask(2),
    MaskInfo(3),
    XHotSpot(4),
    YHotSpot(5),
    X(6),
    Y(7),
    Grabbing(8);

    private final byte code;

    ParameterKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
