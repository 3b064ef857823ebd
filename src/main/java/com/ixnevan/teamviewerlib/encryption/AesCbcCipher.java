package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class for AES Cipher Block Chaining (CBC) mode cipher using java.
 */
public class AesCbcCipher extends BaseCipher {
	protected final Cipher encryptor;
	protected final Cipher decryptor;

	protected AesCbcCipher(Cipher encryptor, Cipher decryptor, SecretKey key, byte[] iv) {
		super(key, iv);
		this.encryptor = encryptor;
		this.decryptor = decryptor;
	}

	public static AesCbcCipher newWithKeyLength(int keyLengthInBits) {
		try {
			SecretKey key = generateKey(keyLengthInBits);
			byte[] iv = new byte[16];
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher enc = Cipher.getInstance("AES/CBC/NoPadding");
			enc.init (Cipher.ENCRYPT_MODE, key, ivSpec);
			Cipher dec = Cipher.getInstance("AES/CBC/NoPadding");
			dec.init (Cipher.DECRYPT_MODE, key, ivSpec);
			
			return new AesCbcCipher(enc, dec, key, iv);
		} catch (GeneralSecurityException e) {
			HtmlLogger.error("TV_AesCbcCipher", "newCipher keylen=" + keyLengthInBits + " " + e.getMessage());
		}
		return null;
	}
	

	public static AesCbcCipher fromKeyIv(byte[] keyIv) {

		try {
			byte[] keyData = keyIv;
			// 128 bit IV
			byte[] ivData = new byte[16]; // all zero;
			
			SecretKeySpec key = new SecretKeySpec(keyData, "AES");
	        IvParameterSpec ivSpec = new IvParameterSpec(ivData);

			Cipher enc = Cipher.getInstance("AES/CBC/NoPadding");
			enc.init (Cipher.ENCRYPT_MODE, key, ivSpec);
			Cipher dec = Cipher.getInstance("AES/CBC/NoPadding");
			dec.init (Cipher.DECRYPT_MODE, key, ivSpec);
						
			return new AesCbcCipher(enc, dec, key, ivData);
		} catch (GeneralSecurityException e) {
			HtmlLogger.error("TV_AesCbcCipher", "newCipher key/iv " + e.getMessage());
		}
		return null;
	}
	
	
	/**
	 * used to create a AesCbcCipher based on key and iv as byte arrays
	 * @param key - aes key 256/128bit
	 * @param iv - initialization vector should be 128bit
	 * @return AesCbcCipher
	 */
	public static AesCbcCipher newFromKeyAndIv(byte[] key, byte[] iv) {

		try {				
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
	        IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher enc = Cipher.getInstance("AES/CBC/NoPadding");
			enc.init (Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			Cipher dec = Cipher.getInstance("AES/CBC/NoPadding");
			dec.init (Cipher.DECRYPT_MODE, keySpec, ivSpec);

			return new AesCbcCipher(enc, dec, keySpec, iv);
		} catch (GeneralSecurityException e) {
			HtmlLogger.error("TV_AesCbcCipher", "newCipher key/iv " + e.getMessage());
		}
		return null;
	}
	
	public static byte[] encryptWithCounter(byte[] dataIn, int cnt) {
		AesCbcCipher encryptionCipherCbc = cipherForCounter(dataIn, cnt);
		if (encryptionCipherCbc == null) return null;
		
		return encryptionCipherCbc.encrypt(dataIn, 0, dataIn.length);
	}
	
	public static byte[] decryptWithCounter(byte[] dataIn, int cnt) {
		if (dataIn.length % 16 != 0) {
			HtmlLogger.error("TV_AesCbcCipher", "deCryptByteArray() invalid length=" + dataIn.length);
			return null;
		}
		
		AesCbcCipher decryptionCipherCbc = cipherForCounter(dataIn, cnt);
		if (decryptionCipherCbc == null) return null;
		
		return decryptionCipherCbc.decrypt(dataIn, 0, dataIn.length);
	}
	
	private static AesCbcCipher cipherForCounter(byte[] dataIn, int cnt) {
		// handle cipher key and iv data creation in common place 
		ByteBuffer tmpKey = ByteBuffer.allocate(16);
		ByteBuffer tmpIv = ByteBuffer.allocate(16);
		
		if (cnt != 0) {
			
			tmpKey.order(ByteOrder.LITTLE_ENDIAN);
			tmpKey.putInt(cnt);
			// counter followed by 12 bytes key data (128 bit key)
			tmpKey.put (RsaKey.getDefaultKeyData(), 0 /* offset of key data block */, 12);			
		} else {
			// 16 bytes key data (128bit)
			tmpKey.put (RsaKey.getDefaultKeyData(), 0 /* offset of key data block */, 16);
		}
		
		// 16 bytes iv data (128bit)
		tmpIv.put (RsaKey.getDefaultKeyData(), 16 /* offset of iv data block */, 16);
		
		return newFromKeyAndIv(tmpKey.array(), tmpIv.array());
	}
	
	public byte[] encrypt(byte[] dataIn, int offset, int length) {
		try {
			if (length % 16 != 0) {
				// zero-pad to a multiple of the block size
				byte[] inputData = new byte[(length/16+1)*16];
				System.arraycopy(dataIn, offset, inputData, 0, length);
				return encryptor.doFinal(inputData);
			} else {
				return encryptor.doFinal (dataIn, offset, length);
			}
		} catch (GeneralSecurityException e) {
			HtmlLogger.error("TV_AesCbcCipher", "encrypt " + e.getMessage());
		}
		return null;
	}

	public byte[] decrypt(byte[] dataIn, int offset, int length) {
		try {
			return decryptor.doFinal (dataIn, offset, length);
		} catch (GeneralSecurityException e) {
			HtmlLogger.error("TV_AesCbcCipher", "decrypt " + e.getMessage());
		}
		return null;
	}
}
