package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.cmdhandler.command.CommandHeader;
import com.ixnevan.teamviewerlib.cmdhandler.command.EmptyHeader;
import com.ixnevan.teamviewerlib.m.command.Command;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Base of the typed transport commands. A subclass names its command type and writes its payload;
 * toCommand builds the transport command. The payload helpers write and read little-endian
 * numbers, and strings and byte arrays with a length in front.
 */
public abstract class EncryptionInfo
{
	protected final CommandType type;

	protected EncryptionInfo(CommandType type)
	{
		this.type = type;
	}

	public final CommandType getType()
	{
		return type;
	}

	/**
	 * Writes the payload; the default payload is empty.
	 */
	protected void writePayload(Writer out)
	{
	}

	protected CommandHeader createHeader()
	{
		return EmptyHeader.INSTANCE;
	}

	public final byte[] encodePayload()
	{
		Writer out = new Writer();
		writePayload(out);
		return out.toByteArray();
	}

	public Command toCommand()
	{
		return new Command(type, createHeader(), encodePayload());
	}

	/**
	 * @return the payload of cmd, checked to be of one of the given types
	 */
	protected static Reader read(Command cmd, CommandType... expected) throws CommandParseException
	{
		if(cmd == null)
			throw new CommandParseException("no command");
		if(expected.length > 0)
		{
			boolean ok = false;
			for(CommandType t : expected)
				ok |= (cmd.getType() == t);
			if(!ok)
				throw new CommandParseException("unexpected command type " + cmd.getType());
		}
		return new Reader(cmd.getData());
	}

	/**
	 * Little-endian payload writer.
	 */
	protected static final class Writer
	{
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private final ByteBuffer scratch = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

		public Writer putByte(int v)
		{
			out.write(v);
			return this;
		}

		public Writer putShort(int v)
		{
			scratch.clear();
			scratch.putShort((short)v);
			out.write(scratch.array(), 0, 2);
			return this;
		}

		public Writer putInt(int v)
		{
			scratch.clear();
			scratch.putInt(v);
			out.write(scratch.array(), 0, 4);
			return this;
		}

		public Writer putLong(long v)
		{
			scratch.clear();
			scratch.putLong(v);
			out.write(scratch.array(), 0, 8);
			return this;
		}

		public Writer putRaw(byte[] v)
		{
			if(v != null)
				out.write(v, 0, v.length);
			return this;
		}

		/** i32 length, then the bytes; null is written as length 0 */
		public Writer putBytes(byte[] v)
		{
			putInt(v == null ? 0 : v.length);
			return putRaw(v);
		}

		/** u16 length, then UTF-8; null is written as "" */
		public Writer putString(String v)
		{
			byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
			putShort(b.length);
			return putRaw(b);
		}

		public byte[] toByteArray()
		{
			return out.toByteArray();
		}
	}

	/**
	 * Little-endian payload reader; a short payload throws CommandParseException.
	 */
	protected static final class Reader
	{
		private final ByteBuffer in;

		public Reader(byte[] data)
		{
			in = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
		}

		public int remaining()
		{
			return in.remaining();
		}

		public byte getByte() throws CommandParseException
		{
			try { return in.get(); }
			catch(BufferUnderflowException e) { throw new CommandParseException("payload too short"); }
		}

		public short getShort() throws CommandParseException
		{
			try { return in.getShort(); }
			catch(BufferUnderflowException e) { throw new CommandParseException("payload too short"); }
		}

		public int getInt() throws CommandParseException
		{
			try { return in.getInt(); }
			catch(BufferUnderflowException e) { throw new CommandParseException("payload too short"); }
		}

		public long getLong() throws CommandParseException
		{
			try { return in.getLong(); }
			catch(BufferUnderflowException e) { throw new CommandParseException("payload too short"); }
		}

		public byte[] getRaw(int count) throws CommandParseException
		{
			if(count < 0 || count > in.remaining())
				throw new CommandParseException("invalid length " + count);
			byte[] b = new byte[count];
			in.get(b);
			return b;
		}

		public byte[] getRest()
		{
			byte[] b = new byte[in.remaining()];
			in.get(b);
			return b;
		}

		public byte[] getBytes() throws CommandParseException
		{
			return getRaw(getInt());
		}

		public String getString() throws CommandParseException
		{
			return new String(getRaw(getShort() & 0xFFFF), StandardCharsets.UTF_8);
		}
	}
}
