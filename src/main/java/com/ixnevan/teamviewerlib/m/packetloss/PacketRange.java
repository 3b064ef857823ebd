/*
 * Holds an inclusive pair of packet ids and tests membership with unsigned comparison.
 */
package com.ixnevan.teamviewerlib.m.packetloss;

/**
 * An inclusive range of packet ids.
 */
public final class PacketRange
{
	private final PacketId first;
	private final PacketId last;

	public PacketRange(PacketId first, PacketId last)
	{
		this.first = first;
		this.last = last;
	}

	public PacketId getFirst()
	{
		return first;
	}

	public PacketId getLast()
	{
		return last;
	}

	public boolean contains(PacketId id)
	{
		// Both ends count: the range 5 to 7 contains 5, 6 and 7.
		return first.isLessOrEqual(id) && id.isLessOrEqual(last);
	}
}
