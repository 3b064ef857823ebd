/*
 * Names the six session parameters of an end-routing-session command, with byte ids 1 to 6 that
 * getCode returns.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Session parameters of an end-routing-session command.
 */
public enum SessionKey implements CodeEnum
{
    ActionID((byte) 1),
    Error((byte) 2),
    Result((byte) 3),
    Duration((byte) 4),
    ConnType1((byte) 5),
    ConnType2((byte) 6);

    private final byte code;

    private SessionKey(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
