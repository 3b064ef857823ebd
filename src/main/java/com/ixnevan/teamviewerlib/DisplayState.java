package com.ixnevan.teamviewerlib;

/**
 * Values of the display state parameter of TVCmdDisplay.
 */
public enum DisplayState implements CodeEnum, com.ixnevan.teamviewerlib.event.EventEnum
{
    State_Stop(0);

    private final byte code;

    DisplayState(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }

    /** @return the constant with the given code, or null */
    public static DisplayState fromValue(int value)
    {
        for (DisplayState v : values())
        {
            if (v.code == (byte) value)
            {
                return v;
            }
        }
        return null;
    }
}
