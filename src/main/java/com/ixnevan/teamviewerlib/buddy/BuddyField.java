/*
 * Names the fields of a session-log command, codes 1 to 9 with none at 0; each code is stored as
 * given and returned by getCode as the field's id byte.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields of a session-log command sent on the partner-list connection.
 */
public enum BuddyField implements CodeEnum
{
    AccountID((byte) 1),
    CompanyID((byte) 2),
    Type((byte) 3),
    ClientID1((byte) 4),
    ClientID2((byte) 5),
    StartTime((byte) 6),
    StopTime((byte) 7),
    ParticipantSessionGuid((byte) 8),
    AdditionalClientData((byte) 9);

    private final byte code;

    private BuddyField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
