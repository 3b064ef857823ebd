package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.event.EventEnum;

/**
 * A meeting-wide setting switched on or off by the participant manager.
 */
public enum MeetingSetting implements EventEnum
{
    MeetingSetting_NONE(0);

    private final int value;

    private MeetingSetting(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns MeetingSetting_NONE for a value no constant has.
     */
    public static MeetingSetting fromValue(final int value)
    {
        for (MeetingSetting v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return MeetingSetting_NONE;
    }
}
