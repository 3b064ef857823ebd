package com.ixnevan.teamviewerlib;

/**
 * The session change the partner's Windows reported (the WTS_SESSION_* codes of Windows).
 */
public enum WtsSessionEvent
{
	WTS_UNKNOWN(0),
	WTS_SESSION_LOGON(5),
	WTS_SESSION_LOGOFF(6),
	WTS_SESSION_LOCK(7),
	WTS_SESSION_UNLOCK(8);

	private final int value;

	WtsSessionEvent(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * @return the event of the code, or WTS_UNKNOWN for any other code
	 */
	public static WtsSessionEvent fromValue(int value)
	{
		for (WtsSessionEvent e : values())
		{
			if (e.value == value)
				return e;
		}
		return WTS_UNKNOWN;
	}
}
