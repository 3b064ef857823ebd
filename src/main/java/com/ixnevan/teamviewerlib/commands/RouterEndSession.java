package com.ixnevan.teamviewerlib.commands;

import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_ROUTER_ENDSESSION: asks the router to end the session. Payload: i32 reason.
 */
public class RouterEndSession extends EncryptionInfo
{
	public final int reason;

	public RouterEndSession(EndSessionRequest request)
	{
		super(CommandType.CMD_ROUTER_ENDSESSION);
		this.reason = request != null ? request.reason : 0;
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putInt(reason);
	}
}
