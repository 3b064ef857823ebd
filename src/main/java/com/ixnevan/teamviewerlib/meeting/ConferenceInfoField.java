/*
 * Lists the fields of telephone conference data with their one-byte codes, numbered 1 to 5, which
 * getCode returns for CodeEnum.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields of the telephone conference data.
 */
public enum ConferenceInfoField implements CodeEnum
{
    ConferenceInfo_PhoneNumbers((byte) 1),
    ConferenceInfo_Selection((byte) 2),
    ConferenceInfo_ConferencePIN((byte) 3),
    ConferenceInfo_CustomText((byte) 4),
    ConferenceInfo_UserPIN((byte) 5);

    private final byte code;

    private ConferenceInfoField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
