package com.ixnevan.teamviewerlib;

/**
 * Kinds of access control a partner applies.
 */
public enum ControlType implements CodeEnum
{
    ControlType_FullAccess(0),
    ControlType_Custom(1);

    private final byte code;

    ControlType(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }

    public final int getValue()
    {
        return code;
    }

    /** @return the constant with the given code, or null */
    public static ControlType fromValue(int value)
    {
        for (ControlType v : values())
        {
            if (v.code == (byte) value)
            {
                return v;
            }
        }
        return null;
    }
}
