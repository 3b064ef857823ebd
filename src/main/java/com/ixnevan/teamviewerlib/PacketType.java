package com.ixnevan.teamviewerlib;

/**
 * How a connection ended, as written to the connection history.
 */
public enum PacketType implements CodeEnum
{
    Ended(0),
    LoginFailed(1),
    Unknown(2),
    LoginSucceeded(3);

    private final byte code;

    PacketType(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
