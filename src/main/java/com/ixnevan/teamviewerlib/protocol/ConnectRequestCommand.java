package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.cmdhandler.RouteInfo;
import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_REQUESTCONNECT from the keep-alive server: a partner wants to connect. Payload: i32 sender
 * id, i32 connection mode, i32 flags, string router address, i32 router client id, bytes data.
 */
public class ConnectRequestCommand extends EncryptionInfo
{
	public int senderId;
	public int connectionMode;
	public int flags;
	public byte[] data;
	public RouteInfo routeInfo;

	public ConnectRequestCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_REQUESTCONNECT);
		Reader in = read(cmd, CommandType.CMD_REQUESTCONNECT);
		senderId = in.getInt();
		connectionMode = in.getInt();
		flags = in.getInt();
		routeInfo = new RouteInfo();
		routeInfo.description = in.getString();
		routeInfo.partnerClientId = in.getInt();
		data = in.getBytes();
		if(data.length == 0)
			throw new CommandParseException("CMD_REQUESTCONNECT without data");
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(senderId).putInt(connectionMode).putInt(flags);
		out.putString(routeInfo != null ? routeInfo.description : "").putInt(routeInfo != null ? routeInfo.partnerClientId : 0);
		out.putBytes(data);
	}
}
