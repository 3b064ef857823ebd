/*
 * Carries one long as an immutable event property; toString prints the decimal value, for example
 * "42".
 */
package com.ixnevan.teamviewerlib.event;

public class LongProperty extends EventProperty
{
    private final long value;

    public LongProperty(long value)
    {
        this.value = value;
    }
    
    public final long getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
