/*
 * Names the parameter ids of the telephone conference message, Error 0 through DisplayMode 4, as
 * bytes returned by getCode.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdTelephoneConference.
 */
public enum TelephoneKey implements CodeEnum
{
    Error(0),
    SessionNumber(1),
    PhoneListTable(2),
    CustomText(3),
    DisplayMode(4);

    private final byte code;

    TelephoneKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
