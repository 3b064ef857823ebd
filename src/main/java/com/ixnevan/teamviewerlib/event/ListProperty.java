/*
 * Carries a raw java.util.List as an event property; the list itself is kept, so later changes
 * show through.
 */
package com.ixnevan.teamviewerlib.event;

public class ListProperty extends EventProperty
{
    private final java.util.List value;

    public ListProperty(java.util.List value)
    {
        this.value = value;
    }
    
    public final java.util.List getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // A null list prints as "null".
        return String.valueOf(value);
    }
}
