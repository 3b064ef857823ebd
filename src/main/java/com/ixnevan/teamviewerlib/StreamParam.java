package com.ixnevan.teamviewerlib;

/**
 * Parameter ids that tie a message to a stream, a participant or an earlier command.
 */
public enum StreamParam implements CodeEnum
{
    StreamID(0),
    SenderParticipantID(1),
    KnownStream(2),
    TargetParticipantID(3),
    StreamFlags(4),
    CommandNumber(5),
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
