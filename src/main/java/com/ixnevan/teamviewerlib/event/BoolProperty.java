/*
 * Carries one boolean as an immutable event property; toString gives "true" or "false" for logs.
 */
package com.ixnevan.teamviewerlib.event;

public class BoolProperty extends EventProperty
{
    private final boolean value;

    public BoolProperty(boolean value)
    {
        this.value = value;
    }
    
    public final boolean getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
