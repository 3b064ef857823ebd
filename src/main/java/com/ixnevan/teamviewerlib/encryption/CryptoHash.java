/*
 * Accumulates bytes into an MD5 digest, feeding strings in as their UTF-16 encoding, and finish
 * returns the 16-byte hash.
 */
package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Wraps an MD5 digest.
 */
public class CryptoHash {
	private MessageDigest digest;

	public CryptoHash() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			HtmlLogger.error("CryptoHash", "create MD5 " + e.getMessage());
		}
	}

	public void updateString(String theString) {
		updateBytes(HelperFuncs.encodeUtf16(theString));
	}
	
	public void updateBytes(byte[] someBytes) {
		digest.update(someBytes);
	}

	/**
	 * MessageDigest.digest also resets the digest, so the object can be reused for a new hash.
	 */
	public byte[] finish() {		
		return digest.digest();
	}
}
