/*
 * Carries a byte array as an event property, keeping the caller's array itself rather than a copy.
 */
package com.ixnevan.teamviewerlib.event;

public class BytesProperty extends EventProperty
{
    private final byte[] value;

    public BytesProperty(byte[] value)
    {
        this.value = value;
    }
    
    public final byte[] getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // Logs only the length, for example "16 bytes", never the contents.
        return value == null ? "null" : value.length + " bytes";
    }
}
