/*
 * Names the parameter ids of the remote audio data message, Number 0, CaptureTime 1 and Data 2, as
 * wire bytes.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdRemoteAudioData.
 */
public enum RemoteAudioParam implements CodeEnum
{
    Number(0),
    CaptureTime(1),
    Data(2);

    private final byte code;

    RemoteAudioParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
