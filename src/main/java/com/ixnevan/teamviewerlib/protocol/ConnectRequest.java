package com.ixnevan.teamviewerlib.protocol;

/**
 * CMD_REQUESTCONNECT to the router: the id to connect to (partner client id, meeting id or last
 * session id), a second value (priority or session id) and the role. Payload: i32, i32, i32 role.
 */
public class ConnectRequest extends EncryptionInfo
{
	public final int id;
	public final int value;
	public final ConnectRole role;

	public ConnectRequest(int id, int value)
	{
		this(id, value, ConnectRole.CLIENT);
	}

	public ConnectRequest(int id, int value, ConnectRole role)
	{
		super(CommandType.CMD_REQUESTCONNECT);
		this.id = id;
		this.value = value;
		this.role = role;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(id).putInt(value).putInt(role.getValue());
	}
}
