/*
 * Holds only Mode, with code 0, the same key that ConnectionModeKey.Mode uses in a Command.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdConnectionMode.
 */
public enum ConnectionModeParam implements CodeEnum
{
    Mode(0);

    private final byte code;

    ConnectionModeParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
