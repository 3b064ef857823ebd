/*
 * Maps the two confirmation parameters to the one-byte codes 0 and 1, which getCode returns.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdAskConfirmation.
 */
public enum AccessKey implements CodeEnum
{
    WhatAccess(0),
    Answer(1);

    private final byte code;

    AccessKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
