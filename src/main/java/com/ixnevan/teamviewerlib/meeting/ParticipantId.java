package com.ixnevan.teamviewerlib.meeting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Identifies one meeting participant. The 64-bit value holds the group id (client id) in the high
 * 32 bits and the buddy id (session id) in the low 32 bits; on the wire it is 8 little-endian
 * bytes.
 */
public final class ParticipantId
{
    /**
     * Id 0 means "no participant". The other names are the same value as read by older callers.
     */
    public static final ParticipantId NONE = new ParticipantId(0L);
    public static final ParticipantId UNKNOWN = NONE;
    public static final ParticipantId EMPTY = NONE;
    public static final ParticipantId ANY = NONE;

    private static final int SIZE = 8;

    private final long value;

    public ParticipantId(long value)
    {
        this.value = value;
    }

    public ParticipantId(int groupId, int buddyId)
    {
        this(((long) groupId << 32) | (buddyId & 0xFFFFFFFFL));
    }

    /**
     * Reads up to 8 little-endian bytes. Null or empty input gives NONE; shorter input is padded
     * with zero bytes.
     */
    public static ParticipantId fromBytes(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            return NONE;
        }
        byte[] padded = new byte[SIZE];
        System.arraycopy(data, 0, padded, 0, Math.min(data.length, SIZE));
        return new ParticipantId(ByteBuffer.wrap(padded).order(ByteOrder.LITTLE_ENDIAN).getLong());
    }

    public byte[] toBytes()
    {
        return ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }

    public byte[] getBytes()
    {
        return toBytes();
    }

    public byte[] getPayload()
    {
        return toBytes();
    }

    public long toLong()
    {
        return value;
    }

    public long getAddress()
    {
        return value;
    }

    public long getId()
    {
        return value;
    }

    public int getGroupId()
    {
        return (int) (value >>> 32);
    }

    public int getBuddyId()
    {
        return (int) value;
    }

    /**
     * The whole id, as the Source address of the messages of this session.
     */
    public long getSessionId()
    {
        return value;
    }

    public boolean isEqual(ParticipantId other)
    {
        return other != null && other.value == value;
    }

    public boolean matches(ParticipantId other)
    {
        return isEqual(other);
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof ParticipantId) && ((ParticipantId) o).value == value;
    }

    @Override
    public int hashCode()
    {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString()
    {
        return "[" + getGroupId() + "," + getBuddyId() + "]";
    }
}
