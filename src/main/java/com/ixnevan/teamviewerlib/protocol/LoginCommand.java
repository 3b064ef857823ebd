package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_LOGIN: logs in to the keep-alive server with the token of the master's login reply.
 */
public class LoginCommand extends EncryptionInfo
{
	public final byte[] data;

	public LoginCommand(byte[] data)
	{
		super(CommandType.CMD_LOGIN);
		this.data = data;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putRaw(data);
	}
}
