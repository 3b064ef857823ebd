package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Field of the answer to a public-key request on the partner-list connection.
 */
public enum PublicKeyParam implements CodeEnum
{
    PublicKey((byte) 100);

    private final byte code;

    private PublicKeyParam(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
