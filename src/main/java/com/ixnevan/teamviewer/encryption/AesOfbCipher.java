/*
 * Encrypts or decrypts byte streams with AES in output-feedback mode. Each keystream block is the
 * encryption of the previous one, starting from the IV, and is XORed with the data, so one process
 * call serves both directions. The native context from ofbinit is used when it is available;
 * otherwise a JCE AES/ECB cipher produces the blocks. The keystream position carries over between
 * process calls, so both ends must pass bytes through one instance in the same order.
 */
package com.ixnevan.teamviewer.encryption;

import android.os.Build;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewer.util.ParseUtil;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesOfbCipher extends BaseCipher {
	protected final Cipher cipher;
	protected final int blockSize;
	protected final boolean useNative;
	protected final byte[] nativeState;
	protected byte[] keystream;
	protected int keystreamPos;

	static {
		System.loadLibrary("teamviewer_aes");
	}

	private static native byte[] ofbinit(int bits, byte[] key, byte[] iv);

	private static native void ofbprocess(byte[] aesCtx, byte[] data, byte[] out);

	private static native void ofbupdate(byte[] aesCtx, byte[] keystream);

	private AesOfbCipher(Cipher _cipher, SecretKey _key, byte[] _iv,
			byte[] nativeState) {
		super(_key, _iv);

		cipher = _cipher;
		this.nativeState = nativeState;
		useNative = ParseUtil.parseInt(Build.VERSION.SDK) >= 8;

		if (this.nativeState != null) {
			// The native path buffers 1000 AES blocks, 16000 bytes, for each ofbupdate refill.
			blockSize = (int) (1000 * 16L);
			keystream = new byte[blockSize];
		} else {
			blockSize = 16;
			keystream = new byte[blockSize];
			// Seeds the buffer with the IV, so the first refill encrypts the IV and yields the
			// first OFB block.
			System.arraycopy(iv, 0, keystream, 0, 16);
		}

		// Starting at blockSize forces a refill before the first byte is used.
		keystreamPos = blockSize;
	}

	public static final AesOfbCipher createRandom() {
		final byte[] key = new byte[256 / 8];
		final byte[] iv = new byte[16];
		final SecureRandom rng = new SecureRandom();

		rng.nextBytes(key);
		rng.nextBytes(iv);

		return create(key, iv);
	}

	public static final AesOfbCipher create(byte[] key, byte[] iv) {
		AesOfbCipher retCipher = null;
		try {
			SecretKey aeskey = new SecretKeySpec(key, "AES");
			Cipher aesEcbCipher = null;
			// A null native state selects the JCE path, where ECB without padding only ever
			// encrypts one 16-byte block at a time.
			byte[] nativeState = ofbinit(key.length * 8, key, iv);
			if (nativeState == null) {
				aesEcbCipher = Cipher.getInstance("AES/ECB/NoPadding");
				aesEcbCipher.init(Cipher.ENCRYPT_MODE, aeskey);
			}
			retCipher = new AesOfbCipher(aesEcbCipher, aeskey, iv, nativeState);
		} catch (GeneralSecurityException ex) {
			// Failure yields null, so callers must check the result.
			HtmlLogger.error("TV_AesOfbCipher", "newCipher " + ex.getMessage());
			retCipher = null;
		}
		return retCipher;
	}

	public final byte[] process(byte[] src) {
		byte[] retval = new byte[src.length];
		// With native state and useNative false, the whole buffer goes through one native call;
		// otherwise bytes are XORed one by one. Example on the JCE path: 20 bytes refill at byte
		// 0, use bytes 0 to 15, refill at byte 16, and leave keystreamPos at 4 for the next call.
		if (nativeState != null && !useNative) {
			ofbprocess(nativeState, src, retval);
		} else {
			for (int i = 0; i < src.length; i++) {
				if (keystreamPos == blockSize) {
					if (nativeState != null) {
						ofbupdate(nativeState, keystream);
						keystreamPos = 0;
					} else {
						keystream = cipher.update(keystream);
						keystreamPos = 0;
					}
				}
				retval[i] = (byte) (src[i] ^ keystream[keystreamPos++]);
			}
		}
		return retval;
	}

}
