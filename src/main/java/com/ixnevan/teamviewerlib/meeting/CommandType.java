/*
 * Numbers the meeting control message types from 0 to 12 and converts between a type and its
 * value, as an int or narrowed to a byte.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Type of a meeting control message.
 */
public enum CommandType implements CodeEnum
{
    MeetingUnknown(0),
    MeetingRegisterStream(1),
    MeetingCloseStream(2),
    MeetingSubscribeStream(3),
    MeetingAddParticipant(4),
    MeetingRemoveParticipant(5),
    MeetingCommitControl(6),
    MeetingRestartCachedStream(7),
    MeetingPMCommand(8),
    MeetingSwitchRole(9),
    MeetingEndSession(10),
    MeetingLicenseLimitReached(11),
    MeetingAccessControl(12);

    private final int value;

    private CommandType(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Every value fits in a byte, so the narrowing loses nothing.
     */
    @Override
    public byte getCode() { return (byte) value; }

    /**
     * Returns MeetingUnknown for a value no constant has.
     */
    public static CommandType fromValue(final int value)
    {
        // Searches all 13 constants; an unknown value such as 99 falls through to MeetingUnknown
        // instead of throwing.
        for (CommandType v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return MeetingUnknown;
    }
}
