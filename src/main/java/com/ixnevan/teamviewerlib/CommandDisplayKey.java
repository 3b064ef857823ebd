/*
 * Its one constant has code 0, the same as DisplayCommandKey, so either enum reads the same
 * display state parameter.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdDisplay.
 */
public enum CommandDisplayKey implements CodeEnum
{
    TVCmdDisplay_State(0);

    private final byte code;

    CommandDisplayKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
