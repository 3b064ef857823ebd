/*
 * Names the parameter ids of the Windows session info message: Event as 0 and CADDisabled as 1.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdWindowsSessionInfo.
 */
public enum SessionInfoKey2 implements CodeEnum
{
    Event(0),
    CADDisabled(1);

    private final byte code;

    SessionInfoKey2(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
