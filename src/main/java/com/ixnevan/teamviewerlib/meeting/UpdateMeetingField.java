package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Field of a meeting update on the authentication channel.
 */
public enum UpdateMeetingField implements CodeEnum
{
    UpdateMeeting_Data((byte) 1);

    private final byte code;

    private UpdateMeetingField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
