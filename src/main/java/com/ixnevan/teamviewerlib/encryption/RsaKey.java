package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.R;
import com.ixnevan.teamviewerlib.TVApplication;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * An RSA key pair (1024 bit), or a public key alone. Keys are exchanged as X.509 public key data;
 * encrypt works in PKCS#1 blocks, so the output is a multiple of 128 bytes. Key files hold the
 * X.509 public and the PKCS#8 private encoding, each with an int length in front.
 */
public final class RsaKey
{
	private static final String TAG = "RsaKey";
	private static final int KEY_BITS = 1024;
	private static final int BLOCK = KEY_BITS / 8;

	private static RsaKey instance;
	private static byte[] defaultKeyData;

	private final PublicKey publicKey;
	private final PrivateKey privateKey;

	private RsaKey(PublicKey publicKey, PrivateKey privateKey)
	{
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	/**
	 * @return the public key of the partner-list server, which the app ships in res/raw (key file
	 *         format); while it can't be read, a key without data whose encrypt returns null
	 */
	public static synchronized RsaKey getInstance()
	{
		if(instance == null)
			instance = read(TVApplication.getInstance().getResources().openRawResource(R.raw.partner_list_key), "partner_list_key");
		return instance != null ? instance : new RsaKey(null, null);
	}

	/**
	 * @return 48 fixed bytes from which local keys and the LAN session ciphers are derived
	 */
	public static synchronized byte[] getDefaultKeyData()
	{
		if(defaultKeyData == null)
		{
			try
			{
				byte[] digest = MessageDigest.getInstance("SHA-512").digest("RsaKey default key data".getBytes(StandardCharsets.UTF_8));
				defaultKeyData = new byte[48];
				System.arraycopy(digest, 0, defaultKeyData, 0, 48);
			}
			catch(GeneralSecurityException e)
			{
				HtmlLogger.error(TAG, "getDefaultKeyData " + e.getMessage());
				defaultKeyData = new byte[48];
			}
		}
		return defaultKeyData.clone();
	}

	/**
	 * @return a new key pair, or null
	 */
	public static RsaKey generate()
	{
		try
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(KEY_BITS);
			KeyPair pair = generator.generateKeyPair();
			return new RsaKey(pair.getPublic(), pair.getPrivate());
		}
		catch(GeneralSecurityException e)
		{
			HtmlLogger.error(TAG, "generate " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the public key in the data, or null
	 */
	public static RsaKey fromPublicKeyData(byte[] data)
	{
		if(data == null || data.length == 0)
			return null;
		try
		{
			PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(data));
			return new RsaKey(pub, null);
		}
		catch(GeneralSecurityException e)
		{
			HtmlLogger.error(TAG, "fromPublicKeyData " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the key pair in the data (X.509 public, PKCS#8 private), or null
	 */
	public static RsaKey fromKeyData(byte[] publicData, byte[] privateData)
	{
		if(publicData == null || privateData == null)
			return null;
		try
		{
			KeyFactory factory = KeyFactory.getInstance("RSA");
			return new RsaKey(factory.generatePublic(new X509EncodedKeySpec(publicData)), factory.generatePrivate(new PKCS8EncodedKeySpec(privateData)));
		}
		catch(GeneralSecurityException e)
		{
			HtmlLogger.error(TAG, "fromKeyData " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the key stored in the app's file of that name, or null
	 */
	public static RsaKey readFromFile(String fileName)
	{
		try
		{
			return read(TVApplication.getInstance().openFileInput(fileName), fileName);
		}
		catch(FileNotFoundException e)
		{
			return null;
		}
	}

	private static RsaKey read(InputStream stream, String fileName)
	{
		try(DataInputStream in = new DataInputStream(stream))
		{
			byte[] pub = new byte[in.readInt()];
			in.readFully(pub);
			int privLength = in.readInt();
			if(privLength == 0)
				return fromPublicKeyData(pub);
			byte[] priv = new byte[privLength];
			in.readFully(priv);
			return fromKeyData(pub, priv);
		}
		catch(IOException | RuntimeException e)
		{
			HtmlLogger.error(TAG, "readFromFile " + fileName + " " + e.getMessage());
			return null;
		}
	}

	public boolean saveToFile(String fileName)
	{
		try(DataOutputStream out = new DataOutputStream(TVApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE)))
		{
			byte[] pub = exportPublicKeyData();
			out.writeInt(pub.length);
			out.write(pub);
			byte[] priv = privateKey != null ? privateKey.getEncoded() : new byte[0];
			out.writeInt(priv.length);
			out.write(priv);
			return true;
		}
		catch(IOException | RuntimeException e)
		{
			HtmlLogger.error(TAG, "saveToFile " + fileName + " " + e.getMessage());
			return false;
		}
	}

	public byte[] exportPublicKeyData()
	{
		return publicKey.getEncoded();
	}

	public boolean hasPrivateKey()
	{
		return privateKey != null;
	}

	/**
	 * @return the data encrypted with the public key, or null
	 */
	public byte[] encrypt(byte[] data)
	{
		return process(Cipher.ENCRYPT_MODE, data, BLOCK - 11);
	}

	/**
	 * @return the data decrypted with the private key, or null
	 */
	public byte[] decrypt(byte[] data)
	{
		if(privateKey == null || data == null || data.length % BLOCK != 0)
			return null;
		return process(Cipher.DECRYPT_MODE, data, BLOCK);
	}

	private byte[] process(int mode, byte[] data, int blockSize)
	{
		if(data == null || publicKey == null)
			return null;
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? publicKey : privateKey);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for(int pos = 0; pos < data.length; pos += blockSize)
				out.write(cipher.doFinal(data, pos, Math.min(blockSize, data.length - pos)));
			return out.toByteArray();
		}
		catch(GeneralSecurityException | IOException e)
		{
			HtmlLogger.error(TAG, "process " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the SHA-256 RSA signature of data, or null without a private key
	 */
	public byte[] sign(byte[] data)
	{
		if(privateKey == null)
			return null;
		try
		{
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(privateKey);
			signature.update(data);
			return signature.sign();
		}
		catch(GeneralSecurityException e)
		{
			HtmlLogger.error(TAG, "sign " + e.getMessage());
			return null;
		}
	}

	public boolean verify(byte[] data, byte[] sig)
	{
		if(sig == null)
			return false;
		try
		{
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(publicKey);
			signature.update(data);
			return signature.verify(sig);
		}
		catch(GeneralSecurityException e)
		{
			HtmlLogger.error(TAG, "verify " + e.getMessage());
			return false;
		}
	}
}
