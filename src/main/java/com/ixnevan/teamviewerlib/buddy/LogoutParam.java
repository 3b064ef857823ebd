package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Field of a logout command: keep the stored login token.
 */
public enum LogoutParam implements CodeEnum
{
    KeepToken((byte) 101);

    private final byte code;

    private LogoutParam(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
