package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.m.command.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * The master's reply: numbered text fields (field 1 is the reply text) and optional bytes.
 * Payload: u16 field count, each field a string (u16 length, UTF-8), then bytes (i32 length
 * first; 0 means none). code tells whether a reply arrived and could be read.
 */
public class MasterResponse
{
	public ResponseCode code;
	public String text = "";
	public byte[] bytes = null;
	private final List<String> fields = new ArrayList<>();

	public MasterResponse(ResponseCode code)
	{
		this.code = code;
	}

	public MasterResponse(Command cmd)
	{
		code = ResponseCode.NoError;
		try
		{
			EncryptionInfo.Reader in = EncryptionInfo.read(cmd, CommandType.CMD_MASTERRESPONSE, CommandType.CMD_MASTERRESPONSE_ENCRYPTED);
			int count = in.getShort() & 0xFFFF;
			for(int i = 0; i < count; i++)
				fields.add(in.getString());
			if(in.remaining() >= 4)
			{
				byte[] b = in.getBytes();
				bytes = b.length > 0 ? b : null;
			}
			text = getField(1);
		}
		catch(CommandParseException e)
		{
			code = ResponseCode.InvalidResponse;
		}
	}

	/**
	 * @param n 1-based field number
	 * @return the field, or "" if the reply has fewer fields
	 */
	public final String getField(int n)
	{
		return (n >= 1 && n <= fields.size()) ? fields.get(n - 1) : "";
	}

	public final int getFieldCount()
	{
		return fields.size();
	}

	@Override
	public String toString()
	{
		return code + " " + text;
	}
}
