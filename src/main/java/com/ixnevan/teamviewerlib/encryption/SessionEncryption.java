package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.Settings2;
import com.ixnevan.teamviewerlib.connection.ConnectionProperties;
import com.ixnevan.teamviewerlib.protocol.EncryptionInfo;
import com.ixnevan.teamviewerlib.protocol.EncryptionRequest;

import java.security.SecureRandom;

/**
 * The AES-256-OFB ciphers of one session. Each side picks the key of its own sending direction:
 * createEncryptionRequest makes a random key and IV (48 bytes) for this side's encrypt cipher and
 * sends it encrypted with the partner's public key (the route's key data) and signed with this
 * client's signature key; acceptEncryptionRequest takes the partner's key for the decrypt cipher.
 * On LAN, both directions use ciphers from the default key data.
 */
public class SessionEncryption
{
	private static final String TAG = "SessionEncryption";

	private final ConnectionProperties properties;
	private AesOfbCipher encryptCipher;
	private AesOfbCipher decryptCipher;

	public SessionEncryption(ConnectionProperties properties)
	{
		this.properties = properties;
	}

	/**
	 * @return the request to send, or null when the partner's public key is unknown
	 */
	public synchronized EncryptionInfo createEncryptionRequest()
	{
		RsaKey partnerKey = RsaKey.fromPublicKeyData(properties != null ? properties.payload : null);
		if(partnerKey == null)
		{
			HtmlLogger.warning(TAG, "createEncryptionRequest: no public key of the partner");
			return null;
		}
		byte[] keyIv = new byte[48];
		new SecureRandom().nextBytes(keyIv);
		byte[] encryptedKey = partnerKey.encrypt(keyIv);
		if(encryptedKey == null)
			return null;
		encryptCipher = AesOfbCipher.fromKeyIv(keyIv);
		if(encryptCipher == null)
			return null;
		RsaKey signatureKey = Settings2.getInstance().getPrivateKey();
		byte[] signature = signatureKey != null ? signatureKey.sign(encryptedKey) : null;
		return new EncryptionRequest(encryptedKey, signature != null ? signature : new byte[0]);
	}

	/**
	 * Decrypts the partner's key with this client's key pair (the given key data, or the stored
	 * key pair when none is given) and installs the decrypt cipher.
	 *
	 * @return true if the partner's key could be read
	 */
	public synchronized boolean acceptEncryptionRequest(EncryptionRequest request, byte[] publicKey, byte[] privateKey)
	{
		RsaKey ownKey = RsaKey.fromKeyData(publicKey, privateKey);
		if(ownKey == null)
			ownKey = Settings2.getInstance().getPublicKey();
		if(ownKey == null || request == null)
			return false;
		byte[] keyIv = ownKey.decrypt(request.encryptedKey);
		if(keyIv == null || keyIv.length != 48)
		{
			HtmlLogger.error(TAG, "acceptEncryptionRequest: cannot decrypt the session key");
			return false;
		}
		decryptCipher = AesOfbCipher.fromKeyIv(keyIv);
		return decryptCipher != null;
	}

	/**
	 * Sets both ciphers from the default key data (LAN sessions).
	 */
	public synchronized void initDefaultCiphers()
	{
		byte[] keyIv = RsaKey.getDefaultKeyData();
		encryptCipher = AesOfbCipher.fromKeyIv(keyIv);
		decryptCipher = AesOfbCipher.fromKeyIv(keyIv);
	}

	public synchronized AesOfbCipher getEncryptCipher()
	{
		return encryptCipher;
	}

	public synchronized AesOfbCipher getDecryptCipher()
	{
		return decryptCipher;
	}

	/**
	 * @return the data encrypted with this side's cipher; unchanged while there is none
	 */
	public synchronized byte[] encrypt(byte[] data)
	{
		return encryptCipher != null ? encryptCipher.process(data) : data;
	}

	/**
	 * @return the data decrypted with the partner's cipher; unchanged while there is none
	 */
	public synchronized byte[] decrypt(byte[] data)
	{
		return decryptCipher != null ? decryptCipher.process(data) : data;
	}
}
