package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Carrier of a session's data; the window is the number of unacknowledged data packets allowed.
 */
public enum TransportMode
{
	UDP(64), TCP(256), UNDEFINED(64);

	private final int windowSize;

	TransportMode(int windowSize)
	{
		this.windowSize = windowSize;
	}

	public int getWindowSize()
	{
		return windowSize;
	}
}
