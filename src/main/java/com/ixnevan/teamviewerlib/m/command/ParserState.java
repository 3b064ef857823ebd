package com.ixnevan.teamviewerlib.m.command;

/**
 * Progress of CCommandParser within one frame.
 */
public enum ParserState
{
	ReadMagicCode, ReadHeader, ReadData
}
