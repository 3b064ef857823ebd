package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.event.EventEnum;

/**
 * How the telephone conference data of a meeting is shown.
 */
public enum PhoneConferenceMode implements EventEnum
{
    PhoneConference_None(0);

    private final int value;

    private PhoneConferenceMode(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns PhoneConference_None for a value no constant has.
     */
    public static PhoneConferenceMode fromValue(final int value)
    {
        for (PhoneConferenceMode v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return PhoneConference_None;
    }

    /**
     * Returns PhoneConference_None for a value no constant has.
     */
    public static PhoneConferenceMode fromCode(final int value)
    {
        for (PhoneConferenceMode v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return PhoneConference_None;
    }
}
