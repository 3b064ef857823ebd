/*
 * InputState has id 0; Command stores and reads the server input state under getCode().
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdServerInput.
 */
public enum InputStateKey implements CodeEnum
{
    InputState(0);

    private final byte code;

    InputStateKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
