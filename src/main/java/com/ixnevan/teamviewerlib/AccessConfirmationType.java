package com.ixnevan.teamviewerlib;

/**
 * What a TVCmdAskConfirmation asks the user to allow.
 */
public enum AccessConfirmationType implements CodeEnum
{
    AllowPartnerViewDesktop(0),
    RemoteControlAccess(1),
    AllowDisableInput(2),
    ControlRemoteTV(3);

    private final byte code;

    AccessConfirmationType(int code)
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
    public static AccessConfirmationType fromValue(int value)
    {
        for (AccessConfirmationType v : values())
        {
            if (v.code == (byte) value)
            {
                return v;
            }
        }
        return null;
    }
}
