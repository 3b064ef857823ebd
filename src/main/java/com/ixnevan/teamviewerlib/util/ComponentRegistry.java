package com.ixnevan.teamviewerlib.util;

/**
 * Keeps one component of a destroyed activity until the activity created next takes it over.
 */
public class ComponentRegistry
{
    private static ComponentRegistry instance = null;

    private Object component = null;

    private ComponentRegistry()
    {
    }

    public static synchronized ComponentRegistry getInstance()
    {
        if (instance == null)
            instance = new ComponentRegistry();
        return instance;
    }

    /**
     * keeps the component, replacing one stored before
     */
    public synchronized void store(Object component)
    {
        this.component = component;
    }

    /**
     * @return the stored component, or null; it is handed over only once
     */
    public synchronized Object restore()
    {
        Object c = component;
        component = null;
        return c;
    }
}
