/*
 * Field codes 22 to 24 of a license-limit-reached message, each returned by getCode as its
 * single-byte code.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields of a license-limit-reached message.
 */
public enum LicenseField implements CodeEnum
{
    LicenseLimit((byte) 22),
    AddParticipantsDeclined((byte) 23),
    ParticipantsKicked((byte) 24);

    private final byte code;

    private LicenseField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
