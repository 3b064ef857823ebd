package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.meeting.CommandSource;
import com.ixnevan.teamviewerlib.meeting.DefaultStream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A session-level message: a one-byte type and a list of parameters, each keyed by a one-byte
 * parameter id (a {@link CodeEnum}).
 * <p>
 * Serialised form, all numbers little-endian:
 * {@code u8 type | i32 length of the parameter block | parameters}, each parameter
 * {@code u8 id | i32 length | value}. Ints, longs and shorts are written little-endian, booleans
 * as one byte, strings as UTF-16LE. {@link MessageParser} reads this form back.
 */
public class Command
{
    /** size of the header in front of the parameter block */
    public static final int HEADER_SIZE = 5;
    /** size of the id and length in front of each parameter value */
    public static final int PARAM_HEADER_SIZE = 5;

    private static final AtomicInteger commandNumber = new AtomicInteger(0);

    protected byte cmdType;
    protected final Map<Byte, byte[]> params;
    private CodeEnum typeEnum;
    private CommandSource source;
    private boolean handled;

    public Command(byte type)
    {
        this(type, null);
    }

    public Command(byte type, Map parameters)
    {
        cmdType = type;
        params = new LinkedHashMap<Byte, byte[]>();
        if (parameters != null)
        {
            params.putAll((Map<Byte, byte[]>) parameters);
        }
    }

    public Command(CodeEnum type)
    {
        this(type.getCode());
        typeEnum = type;
    }

    /** a message addressed to the given source (see {@link #getSource()}) */
    public Command(CodeEnum type, CommandSource source)
    {
        this(type);
        this.source = source;
    }

    /** a message sent on the given default stream (KnownStream) */
    public Command(CodeEnum type, DefaultStream stream)
    {
        this(type);
        put(StreamParam.KnownStream, stream.getValue());
    }

    /** @return the next number of the process-wide command counter, starting at 1 */
    public static int nextNumber()
    {
        return commandNumber.incrementAndGet();
    }

    public static int nextCommandNumber()
    {
        return nextNumber();
    }

    // ---- type

    public final byte getCmdType()
    {
        return cmdType;
    }

    public final byte getRawType()
    {
        return cmdType;
    }

    /** @return the type as an unsigned number, for ids such as the file transfer {@link SessionIds} */
    public final int getCommandId()
    {
        return cmdType & 0xFF;
    }

    /**
     * @return the type as a {@link CommandType}, or null for other codes. Subclasses for other
     *         kinds of messages (buddy, meeting control) decode the type byte with their own enum
     *         in getCommandType().
     */
    public final CommandType getType()
    {
        return CommandType.fromValue(cmdType);
    }

    /** @return the type enum the message was created with, or null for a received message */
    public final CodeEnum getTypeEnum()
    {
        return typeEnum;
    }

    public final CommandSource getSource()
    {
        return source;
    }

    /** marks the message as one that goes out asymmetrically encrypted */
    public void markHandled()
    {
        handled = true;
    }

    public boolean isHandled()
    {
        return handled;
    }

    // ---- writers

    public final void put(CodeEnum key, byte[] value)
    {
        params.put(key.getCode(), value != null ? value : new byte[0]);
    }

    public final void put(CodeEnum key, int value)
    {
        params.put(key.getCode(), le(4).putInt(value).array());
    }

    public final void put(CodeEnum key, long value)
    {
        params.put(key.getCode(), le(8).putLong(value).array());
    }

    public final void put(CodeEnum key, short value)
    {
        params.put(key.getCode(), le(2).putShort(value).array());
    }

    public final void put(CodeEnum key, byte value)
    {
        params.put(key.getCode(), new byte[] { value });
    }

    public final void put(CodeEnum key, boolean value)
    {
        params.put(key.getCode(), new byte[] { (byte) (value ? 1 : 0) });
    }

    public final void put(CodeEnum key, String value)
    {
        params.put(key.getCode(), value != null ? value.getBytes(StandardCharsets.UTF_16LE) : new byte[0]);
    }

    public final void addParam(CodeEnum key, byte[] value) { put(key, value); }
    public final void addParam(CodeEnum key, int value) { put(key, value); }
    public final void addParam(CodeEnum key, long value) { put(key, value); }
    public final void addParam(CodeEnum key, short value) { put(key, value); }
    public final void addParam(CodeEnum key, byte value) { put(key, value); }
    public final void addParam(CodeEnum key, boolean value) { put(key, value); }
    public final void addParam(CodeEnum key, String value) { put(key, value); }

    public final void setParam(CodeEnum key, byte[] value) { put(key, value); }
    public final void setParam(CodeEnum key, int value) { put(key, value); }
    public final void setParam(CodeEnum key, long value) { put(key, value); }
    public final void setParam(CodeEnum key, short value) { put(key, value); }
    public final void setParam(CodeEnum key, byte value) { put(key, value); }
    public final void setParam(CodeEnum key, boolean value) { put(key, value); }
    public final void setParam(CodeEnum key, String value) { put(key, value); }

    public final void putShort(CodeEnum key, short value) { put(key, value); }
    public final void putBoolean(CodeEnum key, boolean value) { put(key, value); }
    public final void putBytes(CodeEnum key, byte[] value) { put(key, value); }
    public final void addIntParam(CodeEnum key, int value) { put(key, value); }
    public final void addBooleanParam(CodeEnum key, boolean value) { put(key, value); }
    public final void addParamInt(CodeEnum key, int value) { put(key, value); }
    public final void addParamBool(CodeEnum key, boolean value) { put(key, value); }
    public final void addParamLong(CodeEnum key, long value) { put(key, value); }

    /** writes a list of ints with the given converter */
    public final void setListParam(CodeEnum key, List<Integer> list, IntListConverter converter)
    {
        put(key, converter.toBytes(list));
    }

    public final boolean hasParam(CodeEnum key)
    {
        return params.containsKey(key.getCode());
    }

    public final void removeParam(CodeEnum key)
    {
        params.remove(key.getCode());
    }

    // ---- readers

    private byte[] raw(CodeEnum key)
    {
        return params.get(key.getCode());
    }

    /** reads an int of 1, 2 or 4 bytes; the default is 0 */
    public final OptionalValue<Integer> getInt(CodeEnum key)
    {
        byte[] v = raw(key);
        if (v == null || v.length == 0)
        {
            return new OptionalValue<Integer>(0, 0);
        }
        return new OptionalValue<Integer>(v.length, (int) readNumber(v));
    }

    /** reads a long of up to 8 bytes; the default is 0 */
    public final OptionalValue<Long> getLong(CodeEnum key)
    {
        byte[] v = raw(key);
        if (v == null || v.length == 0)
        {
            return new OptionalValue<Long>(0, 0L);
        }
        return new OptionalValue<Long>(v.length, readNumber(v));
    }

    public final OptionalValue<Byte> getByte(CodeEnum key)
    {
        byte[] v = raw(key);
        if (v == null || v.length == 0)
        {
            return new OptionalValue<Byte>(0, (byte) 0);
        }
        return new OptionalValue<Byte>(v.length, v[0]);
    }

    public final OptionalValue<Boolean> getBoolean(CodeEnum key)
    {
        byte[] v = raw(key);
        if (v == null || v.length == 0)
        {
            return new OptionalValue<Boolean>(0, false);
        }
        return new OptionalValue<Boolean>(v.length, readNumber(v) != 0);
    }

    /** reads a UTF-16LE string; trailing zero chars are dropped */
    public final OptionalValue<String> getString(CodeEnum key)
    {
        byte[] v = raw(key);
        if (v == null || v.length == 0)
        {
            return new OptionalValue<String>(0, null);
        }
        String s = new String(v, 0, v.length & ~1, StandardCharsets.UTF_16LE);
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == 0)
        {
            end--;
        }
        return new OptionalValue<String>(v.length, s.substring(0, end));
    }

    public final OptionalValue<byte[]> getBytes(CodeEnum key)
    {
        byte[] v = raw(key);
        if (v == null || v.length == 0)
        {
            return new OptionalValue<byte[]>(0, null);
        }
        return new OptionalValue<byte[]>(v.length, v);
    }

    public final ArrayList<Integer> getListParam(CodeEnum key, IntListConverter converter)
    {
        byte[] v = raw(key);
        return converter.fromBytes(v != null ? v : new byte[0]);
    }

    public final OptionalValue<Integer> getParam(CodeEnum key) { return getInt(key); }
    public final OptionalValue<Integer> getParamInt(CodeEnum key) { return getInt(key); }
    public final OptionalValue<Integer> getIntParam(CodeEnum key) { return getInt(key); }
    public final OptionalValue<Integer> getUIntParam(CodeEnum key) { return getInt(key); }
    public final OptionalValue<Long> getParamLong(CodeEnum key) { return getLong(key); }
    public final OptionalValue<Integer> getNumberParam(CodeEnum key) { return getInt(key); }
    public final OptionalValue<Byte> getParamByte(CodeEnum key) { return getByte(key); }
    public final OptionalValue<Boolean> getBoolParam(CodeEnum key) { return getBoolean(key); }
    public final OptionalValue<Boolean> getBooleanParam(CodeEnum key) { return getBoolean(key); }
    public final OptionalValue<String> getParamString(CodeEnum key) { return getString(key); }
    public final OptionalValue<String> getStringParam(CodeEnum key) { return getString(key); }
    public final OptionalValue<String> getStringField(CodeEnum key) { return getString(key); }
    public final OptionalValue<byte[]> getParamBuffer(CodeEnum key) { return getBytes(key); }
    public final OptionalValue<byte[]> getBytesParam(CodeEnum key) { return getBytes(key); }
    public final OptionalValue<byte[]> getByteArrayParam(CodeEnum key) { return getBytes(key); }
    public final OptionalValue<byte[]> getBinaryParam(CodeEnum key) { return getBytes(key); }
    public final OptionalValue<Integer> getIntField(CodeEnum key) { return getInt(key); }
    public final OptionalValue<byte[]> getBytesField(CodeEnum key) { return getBytes(key); }
    public final OptionalValue<byte[]> get(CodeEnum key) { return getBytes(key); }
    public final OptionalValue<byte[]> getStreamField(CodeEnum key) { return getBytes(key); }

    // ---- serialisation

    /** @return the message in its serialised form (see the class comment) */
    public final byte[] toByteArray()
    {
        int size = 0;
        for (byte[] v : params.values())
        {
            size += PARAM_HEADER_SIZE + v.length;
        }
        ByteBuffer out = le(HEADER_SIZE + size);
        out.put(cmdType);
        out.putInt(size);
        for (Map.Entry<Byte, byte[]> e : params.entrySet())
        {
            out.put(e.getKey());
            out.putInt(e.getValue().length);
            out.put(e.getValue());
        }
        return out.array();
    }

    public final byte[] getData() { return toByteArray(); }
    public final byte[] getPayload() { return toByteArray(); }
    public final byte[] toBytes() { return toByteArray(); }

    protected final String paramsToString()
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Byte, byte[]> e : params.entrySet())
        {
            sb.append(' ').append(e.getKey() & 0xFF).append('[').append(e.getValue().length).append(']');
        }
        return sb.toString();
    }

    @Override
    public String toString()
    {
        return "Command type=" + (cmdType & 0xFF) + paramsToString();
    }

    private static ByteBuffer le(int size)
    {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** little-endian number of 1 to 8 bytes; 1, 2 and 4 byte values are sign-extended */
    private static long readNumber(byte[] v)
    {
        ByteBuffer b = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
        switch (v.length)
        {
            case 1:
                return v[0];
            case 2:
                return b.getShort();
            case 4:
                return b.getInt();
            case 8:
                return b.getLong();
            default:
                long r = 0;
                for (int i = Math.min(v.length, 8) - 1; i >= 0; i--)
                {
                    r = (r << 8) | (v[i] & 0xFF);
                }
                return r;
        }
    }
}
