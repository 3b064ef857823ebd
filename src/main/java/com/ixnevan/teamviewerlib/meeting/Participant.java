/*
 * Holds one participant's properties behind synchronized accessors, so a reader on another thread
 * sees the latest replaced properties object rather than a stale one.
 */
package com.ixnevan.teamviewerlib.meeting;

/**
 * A meeting participant known to the ParticipantManager.
 */
public class Participant
{
    private ParticipantProperties properties;

    public Participant(ParticipantProperties properties)
    {
        this.properties = properties;
    }

    public synchronized ParticipantProperties getProperties()
    {
        return properties;
    }

    public synchronized void setProperties(ParticipantProperties properties)
    {
        this.properties = properties;
    }
}
