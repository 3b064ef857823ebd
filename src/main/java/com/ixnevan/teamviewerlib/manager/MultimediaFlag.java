package com.ixnevan.teamviewerlib.manager;

/**
 * The multimedia component a quit command closes; the value is the one sent on the wire.
 */
public enum MultimediaFlag
{
    MM_Nothing(0),
    MM_Audio(1);

    private final int value;

    MultimediaFlag(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * @return the flag of the value, or MM_Nothing for an unknown value
     */
    public static MultimediaFlag fromValue(int value)
    {
        for (MultimediaFlag f : values())
        {
            if (f.value == value)
                return f;
        }
        return MM_Nothing;
    }
}
