/*
 * Names the only field of a router authentication challenge and gives CodeEnum its one-byte code,
 * 1.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Field of a router authentication challenge.
 */
public enum AuthChallengeField implements CodeEnum
{
    Challenge((byte) 1);

    private final byte code;

    private AuthChallengeField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
