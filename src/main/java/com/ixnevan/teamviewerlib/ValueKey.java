package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of messages that carry a single value.
 */
public enum ValueKey implements CodeEnum
{
    Value(0),
    CanLock(1);

    private final byte code;

    ValueKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
