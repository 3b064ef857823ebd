package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Error code of a meeting control message; MeetingError_None means success.
 */
public enum MeetingError implements CodeEnum
{
    MeetingError_None(0);

    private final int value;

    private MeetingError(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    @Override
    public byte getCode() { return (byte) value; }

    /**
     * Returns null for a value no constant has.
     */
    public static MeetingError fromValue(final int value)
    {
        for (MeetingError v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return null;
    }
}
