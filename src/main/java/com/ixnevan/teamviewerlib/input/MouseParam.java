/*
 * Gives each TVCmdMouse parameter its one-byte id, under which MouseHandler stores each value.
 */
package com.ixnevan.teamviewerlib.input;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Parameter ids of TVCmdMouse.
 */
public enum MouseParam implements CodeEnum
{
    X(0),
    Y(1),
    Buttons(2),
    Wheel(3);

    private final byte code;

    MouseParam(int code)
    {
        // The cast keeps the low 8 bits; ids 0 to 3 fit.
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
