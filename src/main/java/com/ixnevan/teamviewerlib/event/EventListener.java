package com.ixnevan.teamviewerlib.event;

/**
 * Receives the events it registered for at the EventHub.
 */
public interface EventListener
{
    void handleEvent(EventType type, EventProperties properties);
}
