/*
 * PacketNr has code 0, as EchoParam.PacketNr does, so both enums address the same echo parameter.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdEcho.
 */
public enum EchoKey implements CodeEnum
{
    PacketNr(0);

    private final byte code;

    EchoKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
