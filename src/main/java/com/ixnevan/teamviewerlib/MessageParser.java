package com.ixnevan.teamviewerlib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Incremental parser for serialised {@link Command}s. Data arrives in pieces through
 * {@link #addData(ByteBuffer)}; each read returns the next complete message, or null while the
 * buffered bytes do not hold one yet (they stay buffered for the next call).
 */
public class MessageParser implements DataReceiver
{
    private ByteBuffer buffer = ByteBuffer.allocate(0);

    public final synchronized void addData(ByteBuffer data)
    {
        ByteBuffer joined = ByteBuffer.allocate(buffer.remaining() + data.remaining());
        joined.put(buffer);
        joined.put(data);
        joined.flip();
        buffer = joined;
    }

    public final void feed(ByteBuffer data)
    {
        addData(data);
    }

    @Override
    public final void receive(ByteBuffer data)
    {
        addData(data);
    }

    /** drops all buffered bytes */
    public final synchronized void reset()
    {
        buffer = ByteBuffer.allocate(0);
    }

    /**
     * @return the next complete message built by the reader, or null if the buffer does not
     *         hold a complete one
     */
    public final synchronized Command readNext(CommandReader reader)
    {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.remaining() < Command.HEADER_SIZE)
        {
            return null;
        }
        int start = buffer.position();
        byte type = buffer.get(start);
        int length = buffer.getInt(start + 1);
        if (length < 0)
        {
            HtmlLogger.error("MessageParser", "invalid message length " + length);
            reset();
            return null;
        }
        if (buffer.remaining() - Command.HEADER_SIZE < length)
        {
            return null;
        }
        buffer.position(start + Command.HEADER_SIZE);
        int end = start + Command.HEADER_SIZE + length;
        Map<Byte, byte[]> params = new LinkedHashMap<Byte, byte[]>();
        while (buffer.position() + Command.PARAM_HEADER_SIZE <= end)
        {
            byte id = buffer.get();
            int size = buffer.getInt();
            if (size < 0 || buffer.position() + size > end)
            {
                HtmlLogger.error("MessageParser", "invalid parameter length " + size + " of parameter " + (id & 0xFF));
                break;
            }
            byte[] value = new byte[size];
            buffer.get(value);
            params.put(id, value);
        }
        buffer.position(end);
        return reader.create(type, params);
    }

    public final Command readMessage(CommandReader reader)
    {
        return readNext(reader);
    }

    public final Command readCommand(CommandReader reader)
    {
        return readNext(reader);
    }

    public final Command parse(CommandReader reader)
    {
        return readNext(reader);
    }
}
