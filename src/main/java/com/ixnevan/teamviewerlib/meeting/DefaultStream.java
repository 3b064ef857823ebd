package com.ixnevan.teamviewerlib.meeting;

/**
 * Outgoing stream slot a command is sent on (the KnownStream parameter). A default stream's value
 * is its StreamType value plus one.
 */
public enum DefaultStream
{
    PrivateStream(1),
    DefaultStream_Misc(2),
    DefaultStream_Screen(3),
    DefaultStream_Audio(4),
    DefaultStream_Video(5),
    DefaultStream_Chat(6),
    DefaultStream_File(7),
    DefaultStream_VPN(8);

    private final int value;

    private DefaultStream(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns null for a value no constant has.
     */
    public static DefaultStream fromValue(final int value)
    {
        for (DefaultStream v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return null;
    }
}
