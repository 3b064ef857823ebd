/*
 * Builds or parses a carrier switch command: the first constructor sets the carrier and state to
 * send, the second reads them from a received command, and writePayload encodes them as two bytes
 * in that order.
 */
package com.ixnevan.teamviewerlib.commands.udp;

import com.ixnevan.teamviewerlib.m.command.Command;
import com.ixnevan.teamviewerlib.protocol.CommandParseException;
import com.ixnevan.teamviewerlib.protocol.CommandType;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;

/**
 * CMD_CARRIER_SWITCH: request, finish or abort a switch to a carrier. Payload: u8 carrier,
 * u8 state.
 */
public class CarrierSwitchCommand extends EncryptionInfo
{
	public Carrier carrier;
	public CarrierSwitchState state;

	public CarrierSwitchCommand(Carrier carrier, CarrierSwitchState state)
	{
		super(CommandType.CMD_CARRIER_SWITCH);
		this.carrier = carrier;
		this.state = state;
	}

	public CarrierSwitchCommand(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_CARRIER_SWITCH);
		Reader in = read(cmd, CommandType.CMD_CARRIER_SWITCH);
		// An unknown carrier byte gives Invalid, and an unknown state byte gives Aborted.
		carrier = Carrier.fromValue(in.getByte());
		state = CarrierSwitchState.fromValue(in.getByte());
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putByte(carrier.getValue()).putByte(state.getValue());
	}
}
