package com.ixnevan.teamviewerlib.event;

/**
 * Marks an enum whose constants can be carried as an event attribute.
 */
public interface EventEnum
{
}
