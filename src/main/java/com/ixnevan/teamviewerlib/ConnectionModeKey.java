/*
 * Mode shares code 0 with ConnectionModeParam.Mode, so both enums address the same parameter;
 * Incoming is 1.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdConnectionMode.
 */
public enum ConnectionModeKey implements CodeEnum
{
    Mode(0),
    Incoming(1);

    private final byte code;

    ConnectionModeKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
