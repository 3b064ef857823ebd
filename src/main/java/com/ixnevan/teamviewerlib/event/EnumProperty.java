/*
 * Carries one EventEnum constant as an immutable event property.
 */
package com.ixnevan.teamviewerlib.event;

public class EnumProperty extends EventProperty
{
    private final EventEnum value;

    public EnumProperty(EventEnum value)
    {
        this.value = value;
    }
    
    public final EventEnum getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // String.valueOf turns a null value into "null" instead of throwing.
        return String.valueOf(value);
    }
}
