package com.ixnevan.teamviewerlib.meeting;

/**
 * Sender and addressee of a command. DEFAULT and LOCAL (a command the own session starts or
 * answers) both go to the current participant of the session; DEFAULT_DESTINATION reaches every
 * participant.
 */
public enum CommandSource
{
    DEFAULT,
    LOCAL,
    DEFAULT_DESTINATION;

    /**
     * The participant this client works with; NONE until a session picks one.
     */
    public static ParticipantId currentParticipant = ParticipantId.NONE;

    /**
     * The addressee: the current participant, or ANY for DEFAULT_DESTINATION.
     */
    public ParticipantId getParticipant()
    {
        if (this == DEFAULT_DESTINATION)
        {
            return ParticipantId.ANY;
        }
        return currentParticipant;
    }

    public byte[] toBytes()
    {
        return getParticipant().toBytes();
    }
}
