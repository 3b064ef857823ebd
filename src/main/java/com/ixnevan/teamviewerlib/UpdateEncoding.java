package com.ixnevan.teamviewerlib;

/**
 * Encodings of the screen data in a TVCmdUpdate, sent as its Encoding parameter.
 */
public enum UpdateEncoding
{
    EncodingJPEG(0),
    EncodingXOR_RLE_ZIP(1),
    EncodingCopyRect(2),
    EncodingRLE256Line(3),
    EncodingRLE256(4),
    EncodingRLE(5);

    private final byte code;

    UpdateEncoding(int code)
    {
        this.code = (byte) code;
    }

    /** @return the encoding with the given code, or null */
    public static UpdateEncoding fromValue(byte value)
    {
        for (UpdateEncoding e : values())
        {
            if (e.code == value)
            {
                return e;
            }
        }
        return null;
    }
}
