/*
 * The direction code of a logged session; its only constant, RS_Outgoing, has value 1, which
 * getCode returns as a byte.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Direction of a logged session.
 */
public enum SessionDirection implements CodeEnum
{
    RS_Outgoing(1);

    private final int value;

    private SessionDirection(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    @Override
    public byte getCode() { return (byte) value; }
}
