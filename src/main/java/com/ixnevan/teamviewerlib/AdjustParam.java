/*
 * Gives the audio and video active flags of a media adjust command their byte codes, 0 and 1.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdMMAdjust.
 */
public enum AdjustParam implements CodeEnum
{
    TVCmdMMAdjustAudioActive(0),
    TVCmdMMAdjustVideoActive(1);

    private final byte code;

    AdjustParam(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
