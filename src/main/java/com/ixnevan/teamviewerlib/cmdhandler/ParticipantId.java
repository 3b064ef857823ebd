package com.ixnevan.teamviewerlib.cmdhandler;

/**
 * Data type of a CMD_DATA_DIRECTED payload.
 */
public enum ParticipantId
{
	GWP_StandardRaw((byte)1);

	private final byte value;

	ParticipantId(byte value)
	{
		this.value = value;
	}

	public byte getValue()
	{
		return value;
	}
}
