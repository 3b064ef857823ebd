package com.ixnevan.teamviewerlib.encryption;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Key and initialisation vector of an AES cipher.
 */
public abstract class BaseCipher
{
	protected final SecretKey key;
	protected final byte[] initVector;

	protected BaseCipher(SecretKey key, byte[] iv)
	{
		this.key = key;
		this.initVector = iv;
	}

	/**
	 * @return a random AES key of the given length
	 */
	protected static SecretKey generateKey(int keyLengthInBits) throws GeneralSecurityException
	{
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(keyLengthInBits, new SecureRandom());
		return generator.generateKey();
	}

	public final byte[] getSessionKey()
	{
		return key.getEncoded();
	}

	public final byte[] getInitVector()
	{
		return initVector.clone();
	}
}
