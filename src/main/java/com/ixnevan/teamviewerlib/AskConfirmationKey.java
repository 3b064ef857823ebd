/*
 * Holds the same two codes as AccessKey, 0 for WhatAccess and 1 for Answer, under a second enum
 * type.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdAskConfirmation.
 */
public enum AskConfirmationKey implements CodeEnum
{
    WhatAccess(0),
    Answer(1);

    private final byte code;

    AskConfirmationKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
