/*
 * Derives keys from a password and salt through a native routine, always with 1000 iterations in
 * the helpers. For the partner-ID variants, the salt is the SHA-1 hash of the ID's byte form. If
 * the native method cannot be linked, the session manager and the user are told and null is
 * returned.
 */
package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.ActionCode;
import com.ixnevan.teamviewerlib.diagnostics.HelperFuncs;
import com.ixnevan.teamviewerlib.manager.SessionManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PBKDF2 {

	private static native byte[] derive(int keyLength, byte[] key, byte[] salt, int iterations);

	static {
		try {
			System.loadLibrary("teamviewer-aes");
		} catch(LinkageError lib) {
			HtmlLogger.error("PBKDF2", "!!!could not load AES Lib!!!");
			lib.printStackTrace();
		}
	}

	public static byte[] deriveKey(int keyLength, byte[] key, byte[] salt,
			int iterations) {
		byte[] retVal = null;
		try {
			retVal = derive(keyLength, key, salt, iterations);
		} catch (UnsatisfiedLinkError error) {
			HtmlLogger.error("PBKDF2", "derive key failed");
			error.printStackTrace();
			SessionManager theManager = SessionManager.getInstance();
			theManager.onConnectionState(theManager.getSessionId(), ActionCode.ERROR_LOADING_NATIVE_LIBRARY);
			TVApplication.showMessage(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
		}
		return retVal;
	}

	public static byte[] deriveSessionKey(byte[] password, int partnerId) {
		// The length argument 32 is in bytes, not bits.
		return deriveKeyWithLength(password, partnerId, 32);
	}

	/**
	 * Derives a 32-byte key with the given salt, 1000 iterations.
	 */
	public static byte[] deriveSessionKey(byte[] password, byte[] salt) {
		return deriveKey(32, password, salt, 1000);
	}

	public static byte[] deriveKeyWithLength(byte[] password, int partnerId, int keyLengthInBytes) {
		byte[] ret = null;
		try {
			// The salt is the 20-byte SHA-1 of partnerId; if SHA1 is unavailable, ret stays null.
			ret = deriveKey(keyLengthInBytes, password,
					MessageDigest.getInstance("SHA1").digest(
							HelperFuncs.intToBytes(partnerId)), 1000);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	
}
