/*
 * Names the two parameter ids of the meeting reconnect message, TVCmdReconnectToMeeting_RouterIP
 * as 0 and TVCmdReconnectToMeeting_SessionID as 1.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdReconnectToMeeting.
 */
public enum ReconnectKey implements CodeEnum
{
    TVCmdReconnectToMeeting_RouterIP(0),
    TVCmdReconnectToMeeting_SessionID(1);

    private final byte code;

    ReconnectKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
