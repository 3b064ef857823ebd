/*
 * Holds a packet number as an immutable value; ordering, distance and printing read its 32 bits as
 * unsigned, while next and previous wrap around.
 */
package com.ixnevan.teamviewerlib.m.packetloss;

/**
 * Number of a UDP data packet. Numbering starts at NONE.next(); values are compared as unsigned
 * 32-bit numbers.
 */
public final class PacketId implements Comparable<PacketId>
{
	public static final PacketId NONE = new PacketId(0);

	private final int value;

	public PacketId(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	private long unsigned()
	{
		// Masking into a long turns a value of -1 into 4294967295, so ids above 2^31 still sort
		// after smaller ones.
		return value & 0xFFFFFFFFL;
	}

	public PacketId next()
	{
		// Int overflow wraps: the id after 4294967295 (value -1) is 0, which equals NONE.
		return new PacketId(value + 1);
	}

	public PacketId previous()
	{
		return new PacketId(value - 1);
	}

	public boolean isEqual(PacketId other)
	{
		return other != null && value == other.value;
	}

	public boolean isLessThan(PacketId other)
	{
		return unsigned() < other.unsigned();
	}

	public boolean isLessOrEqual(PacketId other)
	{
		return unsigned() <= other.unsigned();
	}

	/**
	 * @return this minus other
	 */
	public long distanceFrom(PacketId other)
	{
		// Negative when this is below other; for example, 3 minus 5 gives -2.
		return unsigned() - other.unsigned();
	}

	@Override
	public int compareTo(PacketId other)
	{
		return Long.compare(unsigned(), other.unsigned());
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof PacketId) && ((PacketId)o).value == value;
	}

	@Override
	public int hashCode()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return Long.toString(unsigned());
	}
}
