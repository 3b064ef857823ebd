package com.ixnevan.teamviewerlib.protocol;

import com.ixnevan.teamviewerlib.m.command.Command;

/**
 * CMD_REQUESTENCRYPTION: the session key material, encrypted with the receiver's public key, and
 * the sender's signature over it. Payload: bytes key, bytes signature (each i32 length first).
 */
public class EncryptionRequest extends EncryptionInfo
{
	public byte[] encryptedKey;
	public byte[] signature;

	public EncryptionRequest(byte[] encryptedKey, byte[] signature)
	{
		super(CommandType.CMD_REQUESTENCRYPTION);
		this.encryptedKey = encryptedKey;
		this.signature = signature;
	}

	public EncryptionRequest(Command cmd) throws CommandParseException
	{
		super(CommandType.CMD_REQUESTENCRYPTION);
		Reader in = read(cmd, CommandType.CMD_REQUESTENCRYPTION);
		encryptedKey = in.getBytes();
		signature = in.remaining() > 0 ? in.getBytes() : new byte[0];
	}

	@Override
	protected void writePayload(Writer out)
	{
		out.putBytes(encryptedKey).putBytes(signature);
	}
}
