package com.ixnevan.teamviewerlib.meeting;

/**
 * Kind of a chat entry.
 */
public enum ChatMessageType
{
    ENTRY_UNDEFINED(0);

    private final int value;

    private ChatMessageType(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns ENTRY_UNDEFINED for a value no constant has.
     */
    public static ChatMessageType fromValue(final int value)
    {
        for (ChatMessageType v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return ENTRY_UNDEFINED;
    }
}
