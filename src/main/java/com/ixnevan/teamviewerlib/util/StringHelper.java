package com.ixnevan.teamviewerlib.util;

import java.nio.charset.Charset;

/**
 * Conversions of protocol text.
 */
public class StringHelper
{
    private StringHelper()
    {
    }

    /**
     * @return the ASCII text of the bytes, up to the first 0 byte
     */
    public static String bytesToString(byte[] data)
    {
        if (data == null)
            return "";
        int end = 0;
        while (end < data.length && data[end] != 0)
            end++;
        return new String(data, 0, end, Charset.forName("US-ASCII"));
    }

    /**
     * @return the number in the text (leading zeros allowed), or 0 if it is none
     */
    public static int parseInt(String text)
    {
        if (text == null)
            return 0;
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
