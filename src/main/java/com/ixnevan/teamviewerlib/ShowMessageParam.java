/*
 * Names the parameter ids of the show-message message: MessageNumber as 0 and MessageText as 1,
 * returned by getCode.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdShowMessage.
 */
public enum ShowMessageParam implements CodeEnum
{
    MessageNumber(0),
    MessageText(1);

    private final byte code;

    ShowMessageParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
