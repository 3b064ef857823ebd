package com.ixnevan.teamviewerlib.m.command;

/**
 * Decides whether a received command is passed on to the connection's listener.
 */
public interface CommandFilter
{
	boolean accept(Command cmd);
}
