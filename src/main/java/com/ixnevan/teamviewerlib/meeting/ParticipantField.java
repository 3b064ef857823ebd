/*
 * Codes 30 to 35 of the participant fields in an add-participant message; ParticipantProperties
 * reads Type, Name, Visible and KnownStreamFeatures of them.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields describing a participant in an add-participant message.
 */
public enum ParticipantField implements CodeEnum
{
    Type((byte) 30),
    Name((byte) 31),
    Visible((byte) 32),
    MeetingAccessControl((byte) 33),
    KnownStreamFeatures((byte) 34),
    CompatibilityFlags((byte) 35);

    private final byte code;

    private ParticipantField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
