package com.ixnevan.teamviewerlib;

/**
 * Access the partner grants for an action of the access control list.
 */
public enum AccessLevel implements CodeEnum
{
    FullAccess(0),
    Confirm(1),
    DenyAll(2);

    private final byte code;

    AccessLevel(int code)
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
    public static AccessLevel fromValue(int value)
    {
        for (AccessLevel v : values())
        {
            if (v.code == (byte) value)
            {
                return v;
            }
        }
        return null;
    }
}
