/*
 * Holds the single parameter code, 0, of the command that disables the client's input.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdClientInputDisable.
 */
public enum ClientInputKey implements CodeEnum
{
    ClientInput_Disable(0);

    private final byte code;

    ClientInputKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
