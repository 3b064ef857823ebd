/*
 * Byte codes 0 to 2 for a chat command's message text, message type and destination.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of TVCmdChat.
 */
public enum ChatKey implements CodeEnum
{
    Message(0),
    MessageType(1),
    Destination(2);

    private final byte code;

    ChatKey(int code)
    {
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
