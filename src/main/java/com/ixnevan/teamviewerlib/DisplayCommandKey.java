/*
 * Same code 0 as CommandDisplayKey.TVCmdDisplay_State, so both constants read and write one
 * display state parameter.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdDisplay.
 */
public enum DisplayCommandKey implements CodeEnum
{
    TVCmdDisplay_State(0);

    private final byte code;

    DisplayCommandKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
