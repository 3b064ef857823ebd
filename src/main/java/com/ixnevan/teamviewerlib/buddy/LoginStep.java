/*
 * Lists the steps of the partner-list login, each with an int value. getCode narrows that value to
 * the byte that is sent, and fromCode maps a received int back to its step.
 */
package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Step of the partner-list login.
 */
public enum LoginStep implements CodeEnum
{
    Unknown(-1),
    Legacy(0),
    Challenge(1),
    ChallengeResponse(2),
    Finished(3);

    private final int value;

    private LoginStep(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * The cast keeps the values 0 to 3 unchanged, and it turns Unknown's -1 into the byte 0xFF.
     */
    @Override
    public byte getCode() { return (byte) value; }

    /**
     * Returns Unknown for a value no constant has.
     */
    public static LoginStep fromCode(final int value)
    {
        for (LoginStep v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return Unknown;
    }
}
