/*
 * Holds the one parameter id of the quit message, which getCode returns as byte 0.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdMMQuit.
 */
public enum QuitParamType implements CodeEnum
{
    TVCmdMMQuit_type(0);

    private final byte code;

    QuitParamType(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
