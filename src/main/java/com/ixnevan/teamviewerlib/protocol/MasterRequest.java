package com.ixnevan.teamviewerlib.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to the master: key=value pairs and optional binary data. Payload: u16 pair count,
 * each pair as two strings (u16 length, UTF-8), then bytes (i32 length first).
 */
public class MasterRequest extends EncryptionInfo
{
	private final List<String[]> pairs = new ArrayList<>();
	private byte[] data = null;

	public MasterRequest()
	{
		this(false);
	}

	/**
	 * @param encrypted true sends the request as CMD_MASTERCOMMAND_ENCRYPTED
	 */
	public MasterRequest(boolean encrypted)
	{
		super(encrypted ? CommandType.CMD_MASTERCOMMAND_ENCRYPTED : CommandType.CMD_MASTERCOMMAND);
	}

	public final void add(String key, String value)
	{
		pairs.add(new String[] {key, value == null ? "" : value});
	}

	public final void add(String key, int value)
	{
		add(key, Integer.toString(value));
	}

	public final void add(String key, long value)
	{
		add(key, Long.toString(value));
	}

	public final void add(String key, boolean value)
	{
		add(key, value ? "1" : "0");
	}

	/**
	 * Sets the binary part of the request.
	 */
	public final void add(byte[] bytes)
	{
		data = bytes;
	}

	public final String get(String key)
	{
		for(String[] pair : pairs)
		{
			if(pair[0].equals(key))
				return pair[1];
		}
		return null;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putShort(pairs.size());
		for(String[] pair : pairs)
			out.putString(pair[0]).putString(pair[1]);
		out.putBytes(data);
	}
}
