/*
 * Numbers the steps of a carrier switch on the wire; fromValue maps any unmatched number, such as
 * 3, to Aborted rather than null.
 */
package com.ixnevan.teamviewerlib.commands.udp;

/**
 * Step of a carrier switch.
 */
public enum CarrierSwitchState
{
	Request(0), Finished(1), Aborted(2);

	private final int value;

	CarrierSwitchState(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static CarrierSwitchState fromValue(int value)
	{
		for(CarrierSwitchState s : values())
		{
			if(s.value == value)
				return s;
		}
		return Aborted;
	}
}
