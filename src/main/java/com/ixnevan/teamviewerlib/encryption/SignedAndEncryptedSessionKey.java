package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A meeting's session key as the router hands it over: encrypted with this client's public key
 * and signed by the presenter. Layout (little-endian): u8 version, i32 length + encrypted key,
 * i32 length + signature. The signature covers i32 presenter id, i32 client id and the encrypted
 * key; the key decrypts to 48 bytes of AES key and IV.
 */
public final class SignedAndEncryptedSessionKey
{
	private int version;
	private byte[] encryptedKey;
	private byte[] signature;
	private DecryptResult status = DecryptResult.NotDecrypted;
	private AesOfbCipher cipher;

	private SignedAndEncryptedSessionKey()
	{
	}

	/**
	 * @return the parsed key; its status is Success if the data could be read, else InvalidData
	 */
	public static SignedAndEncryptedSessionKey fromBinaryData(byte[] data)
	{
		SignedAndEncryptedSessionKey result = new SignedAndEncryptedSessionKey();
		try
		{
			ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			result.version = in.get() & 0xFF;
			result.encryptedKey = new byte[in.getInt()];
			in.get(result.encryptedKey);
			result.signature = new byte[in.getInt()];
			in.get(result.signature);
			result.status = DecryptResult.Success;
		}
		catch(BufferUnderflowException | NegativeArraySizeException | NullPointerException e)
		{
			HtmlLogger.error("SignedAndEncryptedSessionKey", "invalid data");
			result.status = DecryptResult.InvalidData;
		}
		return result;
	}

	/**
	 * Checks the presenter's signature and decrypts the key; getStatus tells the outcome and
	 * getCipher gives the session cipher on Success.
	 */
	public void decryptAndVerify(RsaKey signatureKey, int presenterId, int clientId)
	{
		if(status != DecryptResult.Success)
			return;
		ByteBuffer signed = ByteBuffer.allocate(8 + encryptedKey.length).order(ByteOrder.LITTLE_ENDIAN);
		signed.putInt(presenterId).putInt(clientId).put(encryptedKey);
		if(signatureKey == null || !signatureKey.verify(signed.array(), signature))
		{
			status = DecryptResult.VerifyFailed;
			return;
		}
		RsaKey ownKey = Settings2.getInstance().getPublicKey();
		byte[] keyIv = ownKey != null ? ownKey.decrypt(encryptedKey) : null;
		cipher = (keyIv != null && keyIv.length == 48) ? AesOfbCipher.fromKeyIv(keyIv) : null;
		status = cipher != null ? DecryptResult.Success : DecryptResult.DecryptFailed;
	}

	public DecryptResult getStatus()
	{
		return status;
	}

	public int getVersion()
	{
		return version;
	}

	public AesOfbCipher getCipher()
	{
		return cipher;
	}
}
