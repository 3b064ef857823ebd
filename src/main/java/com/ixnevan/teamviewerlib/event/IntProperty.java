/*
 * Carries one int as an immutable event property whose text form is its decimal value.
 */
package com.ixnevan.teamviewerlib.event;

public class IntProperty extends EventProperty
{
    private final int value;

    public IntProperty(int value)
    {
        this.value = value;
    }
    
    public final int getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
