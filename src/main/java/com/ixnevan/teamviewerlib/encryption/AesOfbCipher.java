/*
 * Produces an AES output-feedback keystream and XORs it with the input, so the same process call
 * both encrypts and decrypts. The keystream comes either from a native library, whose state is the
 * array returned by ofbinit, or from a Java AES/ECB cipher that repeatedly encrypts the previous
 * 16-byte block, starting from the IV. The factories build the key and IV (random, split from a
 * 48-byte blob, or given), and a native link failure is reported to the session manager.
 * keystream, keystreamPos and blockSize are mutable state shared by setCounter and process, so a
 * setCounter call changes the keystream used by the next process call.
 */
package com.ixnevan.teamviewerlib.encryption;

import android.os.Build;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/*
 * Class for AES Output Feedback (OFB) mode cipher using a Java ECB cipher or a native implementation
 */
public class AesOfbCipher extends BaseCipher {
	protected final Cipher encryptor;

	protected final boolean nativeSupported;

	/**
	 * State for the native implementation, null when the Java cipher is used
	 */
	protected final byte[] ofbKeyIv;
	private static native void ofbupdate(byte[] ofbKeyIv, byte[] block);
	private static native void ofbprocess(byte[] ofbKeyIv, byte[] input, byte[] output);
	/**
	 * Returns the native cipher state, or null, in which case newCipher falls back to the Java ECB
	 * cipher.
	 */
	private static native byte[] ofbinit(int bitLength, byte[] key, byte[] iv);
	private static native void ofbSetIV(byte[] ofbKeyIv, byte[] iv);
	
	protected int blockSize;
	
	protected byte[] keystream;
	
	protected int keystreamPos;

	static {
		System.loadLibrary("teamviewer-aes");
		HtmlLogger.info("TV_AesOfbCipher", " lib loaded");
	}

	protected AesOfbCipher(Cipher encryptor, SecretKey key, byte[] iv, byte[] ofbKeyIv) {
		super(key, iv);
		this.encryptor = encryptor;
		this.ofbKeyIv = ofbKeyIv;
		nativeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
		
		if (ofbKeyIv != null) {
			// The native buffer holds 1000 blocks of 16 bytes, which ofbupdate refills in a single
			// call.
			blockSize = 16000;
			keystream = new byte[blockSize]; // see ofbprocess in native
		} else {
			blockSize = 16;
			keystream = new byte[blockSize];
			// Seeding the buffer with the IV makes the first encryptor.update return E(IV), the
			// first OFB keystream block.
			System.arraycopy(initVector, 0, keystream, 0, blockSize);
		}		
		
		// A position equal to blockSize marks the buffer as used up, so the first byte processed
		// triggers keystream generation.
		keystreamPos = blockSize;
	}

	public static final AesOfbCipher newRandomCipher(int keyLengthInBits, boolean withNativeAes) {
		// The bit length becomes a byte count, for example 256 bits gives a 32-byte key.
		byte[] keyData = new byte[keyLengthInBits / 8];
		byte[] ivData = new byte[16];
		SecureRandom rng = new SecureRandom();
		rng.nextBytes(keyData);
		rng.nextBytes(ivData);
		return newCipher(keyData, ivData, withNativeAes);
	}

	public static final AesOfbCipher fromKeyIv(byte[] keyIv) {
		// Bytes:
		// 0..7	  C0	AES Key
		// 8..15  C1
		// 16..23 C2
		// 24..31 C3
		// 32..39 I0	AES IV
		// 40..47 I1

		if (keyIv.length != 48) {
			HtmlLogger.error("TV_AesOfbCipher", "SessionEncryption(): invalid keyIV.length=" + keyIv.length);
			return null;		
		}
		
		byte[] key = new byte[32];
		System.arraycopy(keyIv, 0, key, 0, 32);

		byte[] iv = new byte[16];
		System.arraycopy(keyIv, 32, iv, 0, 16);

		// The native implementation is always requested here.
		return newCipher(key, iv, true);
	}

	public static final AesOfbCipher newCipher(byte[] keyData, byte[] ivData, boolean withNativeAes) {
		try {
			SecretKeySpec key = new SecretKeySpec(keyData, "AES");
			byte[] ofbKeyIv = null;
			Cipher encryptor = null;
			
			if (withNativeAes) {
				// The bit length is taken from the key size, for example a 32-byte key gives 256.
				ofbKeyIv = ofbinit(keyData.length*8, keyData, ivData);
			}
			
			if (ofbKeyIv == null) {
				encryptor = Cipher.getInstance("AES/ECB/NoPadding");
				encryptor.init(Cipher.ENCRYPT_MODE, key);
			}
			
			return new AesOfbCipher(encryptor, key, ivData, ofbKeyIv);
		} catch (GeneralSecurityException e) {
			HtmlLogger.error("TV_AesOfbCipher", "newCipher " + e.getMessage());
		} catch (UnsatisfiedLinkError securityFailed) {
			HtmlLogger.error("TV_AesOfbCipher", "could not load AesOfbCipher lib: " + securityFailed.getMessage());
			TVApplication.showMessage(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
			{
				SessionManager theSessionManager = SessionManager.getInstance();
				theSessionManager.onConnectionState(theSessionManager.getSessionId(), ActionCode.ERROR_LOADING_NATIVE_LIBRARY);
			}			
		}
		return null;
	}

	/**
	 * Sets the counter and the number of bytes to be processed. For the native
	 * implementation the keystream buffer is resized to hold that many bytes
	 * plus one additional block.
	 */
	public final void setCounter(long counter, int xorByteCount) {
		// The new IV is an 8-byte little-endian counter followed by bytes 8 to 15 of the original
		// IV; counter 1 gives 01 00 00 00 00 00 00 00 and then those 8 bytes.
		ByteBuffer iv = ByteBuffer.allocate(16);
		iv.order(ByteOrder.LITTLE_ENDIAN);
		iv.putLong(counter);
		iv.put(initVector, 8, 8);
		
		if (ofbKeyIv != null) {
			// The size is rounded up to whole blocks plus one extra block; xorByteCount 20 gives
			// (1+1)*16 = 32, and 32 gives 48.
			blockSize = (xorByteCount / 16 + 1) * 16;	
			keystream = new byte[blockSize]; // see ofbprocess in native
			ofbSetIV(ofbKeyIv, iv.array());
		} else {
			// On the Java path blockSize stays 16, and the new IV becomes the block that the next
			// update encrypts.
			System.arraycopy(iv.array(), 0, keystream, 0, blockSize);
		}
		// This forces the next process call to regenerate the keystream from the new IV.
		keystreamPos = blockSize;
	}

	public final byte[] process(byte[] plaintext) {
		// run AES over ECB to produce the keystream block by block and
		// xor keystream with plaintext to get ciphertext
		byte[] ciphertext = new byte[plaintext.length];

		// This branch fills the whole output in one native call instead of looping per byte.
		if (ofbKeyIv != null && !nativeSupported) {
			ofbprocess(ofbKeyIv, plaintext, ciphertext);
		} else {
			try {
				for (int i = 0; i < plaintext.length; i++) {
					// When the buffer is used up it is refilled: ofbupdate fills it in place,
					// while the Java cipher encrypts the last keystream block to get the next one,
					// which is the output feedback chain.
					if (keystreamPos == blockSize) {
						if (ofbKeyIv != null) {
							ofbupdate(ofbKeyIv, keystream);
							keystreamPos = 0;
						} else {
							keystream = encryptor.update(keystream);
							keystreamPos = 0;
						}
					}
					ciphertext[i] = (byte) (plaintext[i] ^ keystream[keystreamPos++]);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				HtmlLogger.error("TV_AesOfbCipher", "process: " + e.getMessage());
			}

		}
		return ciphertext;
	}

}
