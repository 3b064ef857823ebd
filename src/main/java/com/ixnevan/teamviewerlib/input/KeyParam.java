/*
 * Numbers the parameters of a key command, each stored as one byte.
 */
package com.ixnevan.teamviewerlib.input;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Parameter ids of TVCmdKey.
 */
public enum KeyParam implements CodeEnum
{
    VirtualKey(0),
    Unicode(1),
    Released(2);

    private final byte code;

    KeyParam(int code)
    {
        // Narrowed to a byte; the codes 0 to 2 fit unchanged.
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
