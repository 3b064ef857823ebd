package com.ixnevan.teamviewerlib;

/**
 * Handles the meeting control messages of a session.
 */
public interface MeetingCommandHandler
{
    void handleCommand(Command message);
}
