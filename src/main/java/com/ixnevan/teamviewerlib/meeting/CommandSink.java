package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Command;

/**
 * Receives the commands decoded from an incoming stream.
 */
public interface CommandSink
{
    void handleReceivedCommand(Command cmd);
}
