package com.ixnevan.teamviewerlib.crypto;

/**
 * The partner-list cryptography of the native library: SRP login, account key, and the keys of
 * the buddy groups. Constructing it loads the library; a missing library throws a LinkageError.
 */
public class NativeCryptoInterface
{
	static
	{
		System.loadLibrary("nativecrypto");
	}

	public native void init();

	public native void shutdown();

	public native boolean SRPCreate(String token);

	public native byte[] SRPStartLogin();

	public native byte[] SRPFinishLogin(byte[] challenge, byte[] salt, int accountId);

	public native String SRPCreateRandomToken(int length);

	public native byte[] SRPCreateSalt();

	public native byte[] SRPCreatePasswordVerifier(byte[] salt, int accountId, String token);

	public native byte[] exportAccountKey(String token);

	public native boolean createBuddyDataEncryption(int accountId, String token, byte[] secretKey);

	public native void addPublicKey(int accountId, byte[] publicKey);

	public native void addGroupKey(int groupId, byte[] cookie);

	public native byte[] createGroupKey(int groupId);

	public native byte[] encryptGroupData(int groupId, String data);

	public native String decryptGroupData(int groupId, byte[] data);
}
