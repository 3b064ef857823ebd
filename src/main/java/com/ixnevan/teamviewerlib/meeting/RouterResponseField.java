package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields of the answer to a router authentication challenge.
 */
public enum RouterResponseField implements CodeEnum
{
    Response((byte) 1),
    AccessKey((byte) 2),
    CompatibilityFlags((byte) 3);

    private final byte code;

    private RouterResponseField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
