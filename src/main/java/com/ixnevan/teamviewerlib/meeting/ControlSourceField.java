package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields every meeting control message may carry: error, source, destination and stream id.
 */
public enum ControlSourceField implements CodeEnum
{
    Error((byte) 1),
    Source((byte) 2),
    Destination((byte) 3),
    StreamIdentifier((byte) 4);

    private final byte code;

    private ControlSourceField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
