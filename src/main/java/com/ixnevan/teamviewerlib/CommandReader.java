package com.ixnevan.teamviewerlib;

import java.util.Map;

/**
 * Builds a message from the type and parameters that {@link MessageParser} has read. Subclasses
 * build their own kind of message (for example buddy commands).
 */
public class CommandReader
{
    public Command create(byte type, Map<Byte, byte[]> params)
    {
        return new Command(type, params);
    }
}
