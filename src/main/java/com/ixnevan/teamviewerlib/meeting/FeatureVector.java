/*
 * Holds one long per StreamType in an EnumMap and converts it to and from a little-endian byte
 * array of 8 bytes per value. serialize writes the values in enum declaration order, because that
 * is how an EnumMap iterates. deserialize reads as many whole longs as the input holds and assigns
 * the i-th one to StreamType.fromIndex(i).
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumMap;
import java.util.Map;

public class FeatureVector
{
    private final Map<StreamType, Long> streamValues = new EnumMap<>(StreamType.class);

    /**
     * Seeds the listed types with 0 so that getStreamValue returns 0 for them instead of unboxing
     * a missing entry.
     */
    public FeatureVector()
    {
        setStreamValue(StreamType.StreamType_Unknown, 0);
        setStreamValue(StreamType.StreamType_Misc, 0);
        setStreamValue(StreamType.StreamType_Screen, 0);
        setStreamValue(StreamType.StreamType_Audio, 0);
        setStreamValue(StreamType.StreamType_Video, 0);
        setStreamValue(StreamType.StreamType_Chat, 0);
        setStreamValue(StreamType.StreamType_File, 0);
        setStreamValue(StreamType.StreamType_VPN, 0);
        setStreamValue(StreamType.StreamType_VPN, 0);

        setStreamValue(StreamType.StreamType_FileBox, 0);
        setStreamValue(StreamType.StreamType_DragDrop, 0);
        setStreamValue(StreamType.StreamType_RemoteAudio, 0);
        setStreamValue(StreamType.StreamType_RemoteAudioControl, 0);

        setStreamValue(StreamType.StreamType_Video, 0);
    }

    public final long getStreamValue(final StreamType streamType)
    {
        // Unboxes the stored Long; a type with no entry would give null, which throws on unboxing.
        return streamValues.get(streamType);
    }

    public final void setStreamValue(final StreamType streamType, final long streamValue)
    {
        streamValues.put(streamType, streamValue);
    }

    public final void deserialize(final byte[] loaded_bytes)
    {
        if (loaded_bytes == null)
        {
            HtmlLogger.error("FeatureVector", "deserialize: input empty");
            return;
        }

        try
        {
            final ByteBuffer byteBuffer = ByteBuffer.wrap(loaded_bytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            int capacity = byteBuffer.capacity();
            // Integer division drops a trailing partial value. For example, 20 bytes give 2 longs
            // and the last 4 bytes are ignored.
            int mapSize = capacity / 8;

            for(int i = 0; i < mapSize; ++i)
            {
                final long streamValue = byteBuffer.getLong();
                setStreamValueByIndex(i, streamValue);
            }
        }
        catch(BufferUnderflowException bue)
        {
            HtmlLogger.error("FeatureVector", "deserialize: " + bue.getMessage());
        }
    }

    public final boolean setStreamValueByIndex(final int index, final long streamValue)
    {
        boolean result = false;
        StreamType streamType = StreamType.fromIndex(index);

        // Indexes outside 0 to values().length - 1 store nothing and return false, so extra longs
        // in the input are ignored.
        if(index < StreamType.values().length && index > -1)
        {
            setStreamValue(streamType, streamValue);
            result = true;
        }

        return result;
    }

    public final byte[] serialize()
    {
        // Eight bytes per map entry. For example, 12 entries make a 96-byte array.
        int capacity = 0;
        for(Long val : streamValues.values())
        {
            capacity += 8; //java long is 64bit
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(capacity);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        for(Long val : streamValues.values())
        {
            byteBuffer.putLong(val);
        }

        return byteBuffer.array();
    }
}
