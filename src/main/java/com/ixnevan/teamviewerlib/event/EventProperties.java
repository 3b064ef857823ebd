package com.ixnevan.teamviewerlib.event;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Typed key-value attributes carried with an event. Each key holds one value, and a later put for
 * the same key replaces it, even with a different type.
 */
public class EventProperties
{
    /***
     * shared instance without attributes
     */
    public static final EventProperties EMPTY = new EventProperties();
    private final Map values; // Map<EventParamKey, EventProperty*>

    //constructor
    public EventProperties()
    {						
        // EnumMap keeps the toString output in EventParamKey declaration order.
        values = new EnumMap(EventParamKey.class);
    }
    
    /***
     * adds an Integer Attribute to List<EventParamKey>
     * @param key 
     * @param value
     */
    public final void putInt(EventParamKey key, int value)
    {
        values.put(key, new IntProperty(value));
    }

    
    /***
     * adds an Long Attribute to List<EventParamKey>
     * @param key
     * @param value
     */
    public final void putLong(EventParamKey key, long value)
    {
        values.put(key, new LongProperty(value));
    }

    
    /***
     * adds an Enum Attribute to List<EventParamKey>
     * @param key
     * @param value
     */
    public final void putEnum(EventParamKey key, EventEnum value)
    {
        values.put(key, new EnumProperty(value));
    }

    
    /***
     * adds an String Attribute to List<EventParamKey>
     * @param key
     * @param value 
     */
    public final void putString(EventParamKey key, String value)
    {
        values.put(key, new StringProperty(value));
    }

    
    /***
     * adds an List Attribute to List<EventParamKey>
     * @param key
     * @param value
     */
    public final void putList(EventParamKey key, List value)
    {
        values.put(key, new ListProperty(value));
    }
    
    /***
     * adds an Bool Attribute to List<EventParamKey>
     * @param key 
     * @param value
     */
    public final void putBool(EventParamKey key, boolean value)
    {
        values.put(key, new BoolProperty(value));
    }
    
    /***
     * adds Byte Array Attribute to List<EventParamKey>
     * @param key
     * @param value
     */
    public final void putBytes(EventParamKey key, byte[] value)
    {
        values.put(key, new BytesProperty(value));
    }
    
    /***
     * checks key and returns the corresponding value
     * @param key
     * @return the value, or false if missing
     */
    public final boolean getBool(EventParamKey key)
    {        
        // Getters never throw for a missing key or a value of another type. They log an error and
        // return a default, so a returned false cannot be told apart from a missing entry.
        try
        {
            BoolProperty ep = (BoolProperty)values.get(key);
            if (ep!=null)
                    return ep.getValue();

            HtmlLogger.error("EventProperties", "getBool - entry not found: " + key);
        }
        catch(ClassCastException ex)
        {
            HtmlLogger.error("EventProperties", "getBool: " + ex.getMessage());
        }

        return false;
    }
    
    /***
     * 
     * checks key and returns the corresponding value
     * @param key
     * @return the value, or 0 if missing
     */
    public final long getLong(EventParamKey key)
    {        
        // Both a missing value and a value of another type give 0.
        try
        {
            LongProperty ep = (LongProperty)values.get(key);
            if (ep!=null)
            {
                return ep.getValue();
            }				
            HtmlLogger.error("EventProperties", "getLong - entry not found: " + key);
        }
        catch(ClassCastException ex)
        {
            HtmlLogger.error("EventProperties", "getLong: " + ex.getMessage());
        }

        return 0L;
    }
    
    /***
     * checks key and returns the corresponding value
     * @param key
     * @return the value, or an empty string if missing
     */
    public final String getString(EventParamKey key)
    {        
        // Returns "" for a missing or differently typed value. Callers cannot tell that from a
        // stored empty string.
        try
        {
            StringProperty ep = (StringProperty)values.get(key);
            if (ep!=null)
            {
                return ep.getValue();
            }				


            HtmlLogger.error("EventProperties", "getString - entry not found: " + key);
        }
        catch(ClassCastException ex)
        {
            HtmlLogger.error("EventProperties", "getString: " + ex.getMessage());
        }

        return "";
    }
    
    /***
     * checks key and returns the corresponding value
     * @param key 
     * @return the value, or null if missing
     */

    public final EventEnum getEnum(EventParamKey key)
    {        
        // Unlike the other getters, this one falls back to null, so callers must check the result
        // before use.
        try
        {
            EnumProperty ep = (EnumProperty)values.get(key);
            if (ep!=null)
            {
                return ep.getValue();
            }
            HtmlLogger.error("EventProperties", "getEnumValue - entry not found: " + key);
        }
        catch(ClassCastException ex)
        {
            HtmlLogger.error("EventProperties", "getEnumValue: " + ex.getMessage());					
        }

        return null;
    }
    

    @Override
    public String toString()
    {
        // One "key value" line per entry, each ending in a newline. Empty properties give "".
        StringBuilder sb = new StringBuilder();
        
        Iterator it = values.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            
            sb.append(entry.getKey()).append(" ").append(entry.getValue()).append("\n");	 		        
             
        }
        
        return sb.toString();
    }
  
}
