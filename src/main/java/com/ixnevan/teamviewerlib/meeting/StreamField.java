/*
 * Single-byte codes 10 to 17 of the stream properties in a register-stream message, one per
 * property such as type, priority, compression and required features.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CodeEnum;

/**
 * Fields describing a stream in a register-stream message.
 */
public enum StreamField implements CodeEnum
{
    Type((byte) 10),
    Priority((byte) 11),
    Private((byte) 12),
    DefaultEnabled((byte) 13),
    ToleratesLoss((byte) 14),
    Compression((byte) 15),
    RequiredFeatures((byte) 16),
    Cached((byte) 17);

    private final byte code;

    private StreamField(final byte code)
    {
        this.code = code;
    }

    @Override
    public byte getCode() { return code; }
}
