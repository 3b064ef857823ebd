/*
 * The remote desktop id parameter has id 0; Command.put and the getters key its value by
 * getCode().
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdConfirmSessionRecording.
 */
public enum ConfirmRecordingKey implements CodeEnum
{
    RemoteDesktopID(0);

    private final byte code;

    ConfirmRecordingKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
