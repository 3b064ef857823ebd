/*
 * Gives the command-vector parameter its one-byte id, which Command uses as the map key for its
 * value.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdCombinedCommands.
 */
public enum CombinedCommandsParam implements CodeEnum
{
    BCommandVector(0);

    private final byte code;

    CombinedCommandsParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
