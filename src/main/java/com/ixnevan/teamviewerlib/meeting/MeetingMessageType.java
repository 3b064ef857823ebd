/*
 * Maps the numeric type of an authentication-channel message to a constant and back; getCode
 * narrows the value to a byte, which holds every value from 0 to 7.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Type of a message on the meeting authentication channel.
 */
public enum MeetingMessageType implements CodeEnum
{
    Unknown(0),
    RequestAuthentication(1),
    AuthenticationResult(2),
    AuthenticationUpdateMeeting(3),
    RouterAuthentication(4),
    RouterAuthenticationResponse(5),
    ConferenceInfo(6),
    TVConsole_LogSession_Request(7);

    private final int value;

    private MeetingMessageType(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    @Override
    public byte getCode() { return (byte) value; }

    /**
     * Returns Unknown for a value no constant has.
     */
    public static MeetingMessageType fromValue(final int value)
    {
        for (MeetingMessageType v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        // Any unmatched value, such as 9, comes back as Unknown, the same as type 0, so callers
        // cannot tell the two apart.
        return Unknown;
    }
}
