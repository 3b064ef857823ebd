package com.ixnevan.teamviewerlib.manager;

/**
 * The audio codecs of the multimedia commands; the value is the one sent on the wire.
 */
public enum AudioCodec
{
    CodNul(0),
    CodAudSpeex(1),
    CodAudOpus1(2);

    private final int value;

    AudioCodec(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * @return the codec of the value, or CodNul for an unknown value
     */
    public static AudioCodec fromValue(int value)
    {
        for (AudioCodec c : values())
        {
            if (c.value == value)
                return c;
        }
        return CodNul;
    }
}
