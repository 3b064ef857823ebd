/*
 * Stores strings and byte arrays as AES-encrypted files in the app's private files directory, one
 * file per key, with the key itself used as the file name. A lazily created singleton holds one
 * AesCbcCipher. putString and getString convert text and delegate to putByteArray and
 * getByteArray, which encrypt or decrypt the bytes and hand them to FileManager. clearInstance
 * drops the singleton, so the next getInstance call builds a fresh one.
 */
package com.ixnevan.teamviewerlib.diagnostics;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.encryption.AesCbcCipher;
import com.ixnevan.teamviewerlib.encryption.RsaKey;

import java.io.File;

public class EncryptedPreferenceManager
{
	private static EncryptedPreferenceManager	instance		= null;
	
	private AesCbcCipher						cipher			= null;
	private byte[]								key				= null;
	private static final String					PREFERENCE_TAG	= "EncryptedPreferenceManager";
	
	
    private EncryptedPreferenceManager()
    {
    	// The cipher key is the 16 bytes starting at offset 11 of the default key data, so each
    	// new instance encrypts with the same key and files written before clearInstance still
    	// decrypt afterwards.
    	this.key = new byte[16];
    	System.arraycopy(RsaKey.getDefaultKeyData(), 11, this.key, 0, 16);
    	this.cipher = AesCbcCipher.fromKeyIv(this.key);
    }
    
    public static final EncryptedPreferenceManager getInstance()
    {
    	if(EncryptedPreferenceManager.instance == null)
    	{
    		EncryptedPreferenceManager.instance = new EncryptedPreferenceManager();
    	}
    	return EncryptedPreferenceManager.instance;
    }
    
    public static final void clearInstance()
    {
    	if (EncryptedPreferenceManager.instance != null)
    	{
    		instance.cipher = null;
    		instance.key = null;
    		EncryptedPreferenceManager.instance = null;
    	}
    }
    
    /**
     * An empty key or a null value returns false without touching any file; text becomes bytes in
     * the platform default charset, which getString uses again when reading back.
     */
    public final boolean putString(String key, String value)
    {
    	boolean success = false;
    	
    	if(key != null && key.length() > 0 && value != null)
    	{
    		success = this.putByteArray(key, value.getBytes());
    	}
    	else
    	{
    		HtmlLogger.error(PREFERENCE_TAG, "putString params error");
    	}
    	
    	return success;
    }
    
    public final boolean putByteArray(String key, byte[] value)
    {
    	boolean success = false;
    	
    	if(key != null && key.length() > 0 && value != null)
    	{
    		// Despite its name, clearData holds the ciphertext; the whole value is encrypted in
    		// one call and written as the complete file content.
    		byte []clearData = this.cipher.encrypt(value, 0, value.length);
    		
    		try
    		{
    			success = FileManager.writeRawData(new File(key), clearData);
    		}
    		catch(Exception e)
    		{
    			HtmlLogger.error(PREFERENCE_TAG, "putByteArray: " + e.getMessage());
    		}
    	}
    	else
    	{
    		HtmlLogger.error(PREFERENCE_TAG, "putByteArray params error");
    	}
    	
    	return success;
    }

    public final String getString(String key, String defaultValue)
    {
    	String result = defaultValue;
    	
    	if(key == null || key.length() <= 0)
    	{
    		HtmlLogger.error(PREFERENCE_TAG, "getString params error");
    	}
    	else
    	{
    		// An empty default is passed, so a missing file comes back with length zero and the
    		// caller's defaultValue is returned unchanged.
    		byte []cipherData = this.getByteArray(key, new byte[0]);
    		if(cipherData != null)
    		{
        		if(cipherData.length > 0)
        		{
        			// trim strips leading and trailing whitespace and control characters, so a
        			// stored "abc\n" reads back as "abc".
        			result = new String(cipherData).trim();
        		}
    		}
    		else
    		{
        		HtmlLogger.error(PREFERENCE_TAG, "getString: decoded data error");
    		}
    	}
    	
    	return result;
    }
    
    public final byte[] getByteArray(String key, byte[] defValue)
    {
    	byte[] data = null;
    	
    	if(key != null && key.length() > 0 && defValue != null)
    	{
    		byte []cipherData = FileManager.readRawData(new File(key));
    		
    		if(cipherData != null)
    		{
    			byte []clearData = this.cipher.decrypt(cipherData, 0, cipherData.length);
    			
    			if(clearData != null)
    			{
    				data = clearData;
    			}
    			else
    			{
    	    		data = defValue;
    	    		HtmlLogger.error(PREFERENCE_TAG, "getByteArray: decoded data error");
    			}
			}
    		else
    		{
    			data = defValue;
    		}
    	}
    	else
    	{
    		HtmlLogger.error(PREFERENCE_TAG, "getByteArray params error");
    		data = defValue != null ? defValue : new byte[0];
    	}
    	
    	return data;
    }
}
