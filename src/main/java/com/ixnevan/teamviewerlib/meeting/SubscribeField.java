/*
 * The only field of a subscribe-stream message, with the single-byte code 20 returned by getCode.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Field of a subscribe-stream message.
 */
public enum SubscribeField implements CodeEnum
{
    MeetingStreamSubscribe_Enable((byte) 20);

    private final byte code;

    private SubscribeField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
