/*
 * Holds the one parameter id of the update-received message, Number, which getCode returns as byte
 * 0.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdUpdateReceived.
 */
public enum UpdateReceivedParam implements CodeEnum
{
    Number(0);

    private final byte code;

    UpdateReceivedParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
