/*
 * Single-byte codes 1 to 5 of the session-log request's fields, from the message type through the
 * account, company, session guid and extra client data.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields of a session-log request on the authentication channel.
 */
public enum MeetingMessageField implements CodeEnum
{
    Type((byte) 1),
    AccountID((byte) 2),
    CompanyID((byte) 3),
    ParticipantSessionGuid((byte) 4),
    AdditionalClientData((byte) 5);

    private final byte code;

    private MeetingMessageField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
