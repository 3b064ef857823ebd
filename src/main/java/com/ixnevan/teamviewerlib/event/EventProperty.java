package com.ixnevan.teamviewerlib.event;

/**
 * Base of the typed values held in EventProperties.
 */
public abstract class EventProperty
{
}
