package com.ixnevan.teamviewerlib.encryption;

/**
 * Outcome of reading, verifying and decrypting a signed session key.
 */
public enum DecryptResult
{
	Success, NotDecrypted, InvalidData, VerifyFailed, DecryptFailed
}
