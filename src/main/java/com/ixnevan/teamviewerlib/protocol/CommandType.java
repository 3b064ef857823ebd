/*
 * Maps each transport command type to the number carried in a frame's type field, and maps numbers
 * back to types. fromValue searches the constants in order and returns UnkwownCommandType for any
 * number that matches none, so callers never get null. The byte and short overloads widen without
 * sign extension before they use the int lookup.
 */
package com.ixnevan.teamviewerlib.protocol;

/**
 * Types of transport commands (the type field of a frame). The numbers are this project's own;
 * all fit the one-byte type field of the short frame.
 */
public enum CommandType
{
	UnkwownCommandType(0),
	CMD_IDENTIFY(1),
	CMD_REQUESTCONNECT(2),
	CMD_SESSIONMODE(3),
	CMD_SESSIONID(4),
	CMD_REQUESTENCRYPTION(5),
	CMD_CONFIRMENCRYPTION(6),
	CMD_ENCRYPTIONREQUESTFAILED(7),
	CMD_REQUESTNOENCRYPTION(8),
	CMD_NOPARTNERCONNECT(9),
	CMD_DISCONNECT(10),
	CMD_ENDSESSION(11),
	CMD_KEEPALIVEBEEP(12),
	CMD_BANDWIDTH_TEST(13),
	CMD_RECONNECT_TO_SESSION(14),
	CMD_RECONNECT_TO_SESSION_ANSWER(15),
	CMD_MASTERCOMMAND(16),
	CMD_MASTERCOMMAND_ENCRYPTED(17),
	CMD_MASTERRESPONSE(18),
	CMD_MASTERRESPONSE_ENCRYPTED(19),
	CMD_BUDDY(20),
	CMD_BUDDY_ENCRYPTED(21),
	CMD_LOGIN(22),
	CMD_HELLO(23),
	CMD_SESSION_REQUEST(24),
	CMD_DATA4(30),
	CMD_DATA3_ACKPACKET(31),
	CMD_DATA3_RESENDPACKETS(32),
	CMD_DATA_DIRECTED(33),
	CMD_DATA_STREAM(34),
	CMD_MEETING_CONTROL(35),
	CMD_MEETING_AUTHENTICATION(36),
	CMD_CCMDV2_ACK(37),
	CMD_CCMDV2_ACKREQUEST(38),
	CMD_UDPPING(40),
	CMD_UDPFLOWCONTROL(41),
	CMD_UDP_HEARTBEAT(42),
	CMD_CARRIER_SWITCH(43),
	CMD_UDP_FLUSH_SENDBUFFER(44),
	CMD_UDP_ACKPACKETS(45),
	CMD_UDP_RESENDPACKETS(46),
	CMD_SENDMODE_UDP(47),
	CMD_DISCONNECT_SWITCHEDTOUDP(48),
	CMD_UDP_PROTECTED_CCOMMAND(49),
	CMD_PLC_ACKPACKET(50),
	CMD_PLC_RESENDPACKETS(51),
	CMD_PORTINFO(52),
	CMD_INITIALIZE_CLIENT(53),
	CMD_ENDSESSION_REQUEST(54),
	CMD_ENDSESSION_NOTIFY(55),
	CMD_ROUTER_ENDSESSION(56),
	CMD_ROUTER_KEEPALIVE(57);

	/**
	 * The wire number. Values 25 to 29 and 39 have no constant, so they decode as
	 * UnkwownCommandType.
	 */
	private final int value;

	CommandType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * @return the type with this number, or UnkwownCommandType
	 */
	public static CommandType fromValue(int value)
	{
		for(CommandType type : values())
		{
			if(type.value == value)
				return type;
		}
		return UnkwownCommandType;
	}

	/**
	 * Masks to 0..255, so a raw byte such as (byte)0xFE reads as 254 rather than -2, matches no
	 * constant, and yields UnkwownCommandType.
	 */
	public static CommandType fromValue(byte value)
	{
		return fromValue(value & 0xFF);
	}

	/**
	 * Masks to 0..65535. For example, (short)30 gives CMD_DATA4, while a negative short becomes a
	 * large positive number that matches no constant.
	 */
	public static CommandType fromValue(short value)
	{
		return fromValue(value & 0xFFFF);
	}
}
