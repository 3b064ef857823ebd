/*
 * Holds a copied String as an event attribute value; passing null throws NullPointerException.
 */
package com.ixnevan.teamviewerlib.event;

public class StringProperty extends EventProperty
{
    private final String value;

    public StringProperty(String value)
    {
        this.value = new String(value);
    }
    
    public final String getValue()
    {
        return value;
    }

}
