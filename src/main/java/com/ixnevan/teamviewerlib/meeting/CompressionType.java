package com.ixnevan.teamviewerlib.meeting;

/**
 * Compression of a stream's data.
 */
public enum CompressionType
{
    Compression_Undefined(-1),
    Compression_None(0),
    Compression_Zlib(1);

    private final int value;

    private CompressionType(final int value)
    {
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Returns Compression_Undefined for a value no constant has.
     */
    public static CompressionType fromValue(final int value)
    {
        for (CompressionType v : values())
        {
            if (v.value == value)
            {
                return v;
            }
        }
        return Compression_Undefined;
    }
}
