/*
 * Role codes 0 to 2 of a participant, carried by value; ParticipantProperties counts both
 * spectator kinds as remote.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Role of a meeting participant.
 */
public enum ParticipantType implements CodeEnum
{
    ParticipantType_UNKNOWN(0),
    ParticipantType_SPECTATOR(1),
    ParticipantType_ORGANIZER_SPECTATOR(2);

    private final int value;

    private ParticipantType(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    @Override
    public byte getCode() { return (byte) value; }

    /**
     * Returns ParticipantType_UNKNOWN for a value no constant has.
     */
    public static ParticipantType fromValue(final int value)
    {
        for (ParticipantType v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        // Unknown roles, such as 5, read as ParticipantType_UNKNOWN, the same as code 0, and so
        // are never treated as remote.
        return ParticipantType_UNKNOWN;
    }
}
