package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Field of an end-session message. LICENSE_LIMIT_REACHED is a value of Reason.
 */
public enum SessionEndField implements CodeEnum
{
    Reason((byte) 21);

    public static final int LICENSE_LIMIT_REACHED = 1;

    private final byte code;

    private SessionEndField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
