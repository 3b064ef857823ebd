package com.ixnevan.teamviewerlib.buddy;

import com.ixnevan.teamviewerlib.Command;
import com.ixnevan.teamviewerlib.CommandReader;

import java.util.Map;

/**
 * Builds BuddyCommands from the messages read on the partner-list connection.
 */
public class BuddyCommandBuilder extends CommandReader {

    @Override
    public Command create(byte type, Map<Byte, byte[]> params) {
        return new BuddyCommand(type, params);
    }
}
