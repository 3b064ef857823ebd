package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of messages that carry a version.
 */
public enum VersionKey implements CodeEnum
{
    Version(0);

    private final byte code;

    VersionKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
