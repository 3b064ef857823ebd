package com.ixnevan.teamviewerlib;

/**
 * Parameter ids that tie a message to a stream, a participant or an earlier command. They are put
 * into messages whose own parameter ids count from 0, so the first five use ids of their own.
 */
public enum StreamParam implements CodeEnum
{
    StreamID(0xF0),
    SenderParticipantID(0xF1),
    KnownStream(0xF2),
    TargetParticipantID(0xF3),
    StreamFlags(0xF4),
    CommandNumber(127),
    ResponseToCommandNr(6),
    TeamViewerSessionID(7);

    private final byte code;

    StreamParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
