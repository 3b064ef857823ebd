/*
 * Each touch parameter carries a byte id from 0 to 5; Command stores and reads values under
 * getCode().
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdTouch.
 */
public enum CommandParam implements CodeEnum
{
    ID(0),
    X(1),
    Y(2),
    Phase(3),
    Flags(4),
    Delay(5);

    private final byte code;

    CommandParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
