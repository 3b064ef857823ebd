/*
 * Two-valued outcome of a session reconnect; fromValue treats every number except 1 as
 * Result_Failed.
 */
package com.ixnevan.teamviewerlib.commands;

/**
 * Router's answer to a session reconnect.
 */
public enum ReconnectResult
{
	Result_Failed(0), Result_Success(1);

	private final int value;

	ReconnectResult(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static ReconnectResult fromValue(int value)
	{
		return value == Result_Success.value ? Result_Success : Result_Failed;
	}
}
