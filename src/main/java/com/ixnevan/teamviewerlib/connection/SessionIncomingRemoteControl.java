package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.m.command.CommandHandler;

/**
 * Remote control session that the partner asked for (incoming properties); it runs like an
 * outgoing one.
 */
public class SessionIncomingRemoteControl extends RemoteControlSession {
    public SessionIncomingRemoteControl(CommandHandler commandHandler) {
        super(commandHandler);
    }
}
