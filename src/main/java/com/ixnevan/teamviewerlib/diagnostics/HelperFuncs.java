/*
 * Static helpers used across the library: number parsing and digit grouping, little-endian int and
 * byte conversion, charset encoding and decoding, byte reversal, Base64 encoding, random passwords
 * and a tablet check. They share no state apart from the public Timer and the Base64 alphabet.
 * refreshDynamicPassword combines generatePassword with EncryptedPreferenceManager. The charset
 * helpers log failures and return an empty result instead of throwing.
 */
package com.ixnevan.teamviewerlib.diagnostics;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.encryption.CryptoHash;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Timer;

public class HelperFuncs
{
    public static Timer timer = new Timer();
	
    private static final char base64Alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

	/**
	 * Integer.parseInt throws NumberFormatException for null as well, so null, "" and "12a" all
	 * yield defaultValue.
	 */
	public static final int parseIntOrDefault(String value, int defaultValue)
	{
	    int result = defaultValue;

	    try
	    {
	        result = Integer.parseInt(value);
	    }
	    catch(NumberFormatException e)
	    {
	        // keep the default value
	    }

	    return result;
	}

	public static final int parseInt(String value)
	{
	    return HelperFuncs.parseIntOrDefault(value, 0);
	}

	/**
	 * Reads four bytes little-endian starting at offset, so the array must hold at least offset +
	 * 4 bytes; {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513, and the 0xFF masks stop negative bytes
	 * from sign-extending into the higher bits.
	 */
	public static final int bytesToInt(byte value[], int offset)
	{
	    int result = (value[offset] & 0x000000FF) << 0;
	    result |= (value[offset + 1] & 0x000000FF) << 8;
	    result |= (value[offset + 2] & 0x000000FF) << 16;
	    result |= (value[offset + 3] & 0x000000FF) << 24;
	
	    return result;
	}
	
	public static final String formatNumber(long lValue)
	{
	    return HelperFuncs.groupDigits(String.valueOf(lValue));
	}
	
	public static final boolean equalsOrBothEmpty(String str1, String str2)
	{
		boolean returnValue;
		
		if ((str1 == null || str1.length() == 0))
		{
			returnValue =  (str2 == null || str2.length() == 0); 
		}
		else
		{
			returnValue = str1.equals(str2);
		}
		
		return returnValue;
	}
	
	/**
	 * Returns null only when SHA1PRNG is unavailable. In charTable, indexes 0-9 are digits, 10-33
	 * lower-case letters and 34-79 upper-case letters and symbols; the index bounds below select
	 * from these ranges.
	 */
	public static final String generatePassword(PasswordSecurityLevel security)
	{		
		SecureRandom rand = null;
		
		try
		{
			rand = SecureRandom.getInstance("SHA1PRNG");
		}
		catch (NoSuchAlgorithmException e)
		{
			HtmlLogger.error("HelperFuncs", "generatePassword random geneartor algorithm not found");
			return null;
		}
		
		String charTable = "0123456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ!#$%&()*+/<=>?@[\\]_{}~";
		String password = "";
		// These defaults give the plain 4-digit password used for any other level, null included:
		// the first digit comes from 1-9 and the rest from 0-9.
		int characters = 4;
		int firstCharIndex = 0;
		int lastCharIndex = 10; // exclusive
		
		if (security == PasswordSecurityLevel.SECURE_6 || security == PasswordSecurityLevel.SECURE_8)
		{
			characters = security == PasswordSecurityLevel.SECURE_6 ? 6 : 8;
			int digits = security == PasswordSecurityLevel.SECURE_6 ? 3 : 4;
			int letters = security == PasswordSecurityLevel.SECURE_6 ? 3 : 4;
			
			// randomly mix digits 1-9 and lower case letters
			while (characters > 0)
			{
				boolean pickDigit = rand.nextInt(2) == 0;
				if (pickDigit && digits > 0)
				{
					digits--;
					characters--;
					password = password + charTable.charAt(rand.nextInt(9) + 1);
				}
				if (!pickDigit && letters > 0)
				{
					letters--;
					characters--;
					password = password + charTable.charAt(rand.nextInt(24) + 10);
				}
			}
			firstCharIndex = 1;
			lastCharIndex = 34;
		}
		else if (security == PasswordSecurityLevel.SECURE_10)
		{
			// Ten characters drawn from indexes 1-79: digits 1-9, letters and symbols, but never
			// '0'.
			characters = 10;
			firstCharIndex = 1;
			lastCharIndex = 80;
		}
		
		for (int i = 0; i < characters; i++)
		{
			// a digits-only password never starts with 0
			int lowerBoundary = (firstCharIndex == 0 && i == 0) ? 1 : firstCharIndex;
			password = password + charTable.charAt(lowerBoundary + rand.nextInt(lastCharIndex - lowerBoundary));
		}
		
		return password;
	}
	
	public static final void refreshDynamicPassword()
	{
		EncryptedPreferenceManager prefs = EncryptedPreferenceManager.getInstance();
		
		String pwd = HelperFuncs.generatePassword(PasswordSecurityLevel.SECURE_6);
		
		if (pwd != null)
		{		
			// Stored encrypted, in the file named by this key.
			prefs.putString("QS_DYNAMIC_PASSWORD", pwd);
		}
		else
		{
			HtmlLogger.error("HelperFuncs", "Error generating new dynamic password");
		}
	}
	
	public static final byte[] intToBytes(int lValue)
	{	    
	    byte[] result = new byte[4];
	    
	    for (int i = 0; i < 4; ++i)
	    {
	    	int shift = i << 3; // i * 8
	    	result[i] = (byte)((lValue >> shift) & 0x000000FF);
	    }
	    
	    return result;
	}
	
	/**
	 * UTF-16LE writes no byte-order mark, so "A" becomes {0x41, 0x00}.
	 */
	public static final byte[] encodeUtf16(String strValue)
	{	
		return toEncodedBytes(strValue, "UTF-16LE");
	}
	
	public static final String decodeUtf16(byte[] btValue)
	{		
		return decodeString(btValue, "UTF-16LE");
	}
	
	public static final byte[] encodeAscii(String strValue)
	{
	
	    return toEncodedBytes(strValue, "ASCII");
	}
	
	public static final String toAsciiString(byte btValue[])
	{
	    return decodeString(btValue, "ASCII");
	}
	
	/**
	 * Round-trips the text through UTF-8, so characters UTF-8 cannot encode come back replaced; a
	 * null input returns "".
	 */
	public static final String normalizeUtf8(String strValue)
	{
		if(strValue == null)
		{
			HtmlLogger.error("HelperFuncs", "encodeUTF8: got null string");
			strValue = "";
		}
		
		try
		{
			byte[] btValue = strValue.getBytes("UTF8");
			strValue = new String(btValue, "UTF8");
		}
		catch(UnsupportedEncodingException e)
		{
			HtmlLogger.error("HelperFuncs", "encodeUTF8: " + e.getMessage());
		}
		
		return strValue;
	}
	
	protected static String decodeString(byte[] btValue, String charSet)
	{
	    String result = "";
	
	    try
	    {
	        result = new String(btValue, charSet).trim();
	    }
	    catch(UnsupportedEncodingException ex)
	    {
	        HtmlLogger.error("HelperFuncs", "toEncoding UnsupportedEncodingException " + ex.getMessage());
	    }
	
	    return result;
	}
	
	public static final byte[] encodeEncrypted(String strValue)
	{
		CryptoHash hash = new CryptoHash();
		hash.updateString(strValue);
		byte[] result = hash.finish();
		
	    return result;
	}
	
	public static final byte[] reverseBytes(byte[] btValue)
	{
	    byte[] result = new byte[btValue.length];
	
	    for(int i = 0; i < btValue.length; i++)
	    {
	        result[i] = btValue[btValue.length - i - 1];
	    }
	
	    return result;
	}
	
	/**
	 * Writes count bytes from src, starting at srcOffset, into dst in reverse order, ending at
	 * dstOffset: with dstOffset 2 and count 3, src[srcOffset] goes to dst[4] and src[srcOffset +
	 * 2] goes to dst[2]. A count of 0 writes nothing.
	 */
	public static final void copyBytesReversed(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count)
	{
		int end = dstOffset + (count - 1);
		for (int i = 0; i < count; i++, srcOffset++, end--)
		{
			dst[end] = src[srcOffset];
		}
	}

	/**
	 * An unknown charset gives an empty array.
	 */
	public static final byte[] toEncodedBytes(String strValue, String charSet)
	{
	    byte[] result = new byte[0];
	
	    try
	    {
	        result = strValue.getBytes(charSet);
	    }
	    catch(UnsupportedEncodingException ex)
	    {
	        HtmlLogger.error("HelperFuncs", "toEncodedBytes UnsupportedEncodingException " + ex.getMessage());
	    }
	
	    return result;
	}
	
	/**
	 * Inserts a space before every third digit counted from the right, stopping before the first
	 * digit or before the digit after a leading '-'. For example, "1234567" gets inserts at 4 and
	 * then 1, giving "1 234 567", while "-123456" stops after one insert, giving "-123 456". A
	 * null input gives "0".
	 */
	public static final String groupDigits(String lValue)
	{
	    String result = "0";
	
	    if(lValue != null)
	    {
	        StringBuilder sb = new StringBuilder(lValue);
	
	        if(sb.length() > 0)
	        {
	            //Starting at the right index is already by 3 right so we check that theres at least 3 chars swap places
	            for(int i = sb.length() - 3; i > (sb.charAt(0) == '-' ? 1 : 0); i -= 3)
	            {
	                sb.insert(i, ' ');
	            }
	        }
	
	        result = sb.toString();
	    }
	
	    return result;
	}
	
	// Base64 encoding with '=' padding
	public static final String encodeBase64(byte[] data)
	{
		int length = data.length;
		ByteBuffer buffer = ByteBuffer.wrap(data);
		StringBuilder sb = new StringBuilder(length * 4 / 3 + 4);
		int[] input = new int[3];
		int[] output = new int[4];
		int count = 0;
		
		while (buffer.hasRemaining())
		{
			// buffer.get returns signed bytes, but the masks below keep only the needed bits, so
			// sign extension never reaches the 6-bit indexes.
			input[count++] = buffer.get();
			if (count == 3)
			{
				output[0] = (input[0] & 0xFC) >> 2;
				output[1] = ((input[0] & 0x03) << 4) + ((input[1] & 0xF0) >> 4);
				output[2] = ((input[1] & 0x0F) << 2) + ((input[2] & 0xC0) >> 6);
				output[3] = input[2] & 0x3F;
				for (int i = 0; i < 4; i++)
				{
					sb.append(base64Alphabet[output[i]]);
				}
				count = 0;
			}
		}
		
		// One leftover byte yields two characters plus "==", two leftover bytes yield three plus
		// "="; the single byte 0x4D gives indexes 19 and 16, which is "TQ==".
		if (count > 0)
		{
			for (int i = count; i < 3; i++)
			{
				input[i] = 0;
			}
			output[0] = (input[0] & 0xFC) >> 2;
			output[1] = ((input[0] & 0x03) << 4) + ((input[1] & 0xF0) >> 4);
			output[2] = ((input[1] & 0x0F) << 2) + ((input[2] & 0xC0) >> 6);
			output[3] = input[2] & 0x3F;
			for (int i = 0; i < count + 1; i++)
			{
				sb.append(base64Alphabet[output[i]]);
			}
			while (count++ < 3)
			{
				sb.append('=');
			}
		}
		
		return sb.toString();
	}

	/**
	 * For example, a large screen at 240 dpi is not a tablet while the same screen at 160 dpi is;
	 * normal and small screens never count.
	 */
	public static final boolean isTablet(Activity activity)
	{
		boolean tablet = false;
		boolean large = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean xlarge = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4; // extra large screen

		
		// large screens only count when their density is at most medium
		if (large || xlarge)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			if (metrics.densityDpi > DisplayMetrics.DENSITY_MEDIUM)
			{
				return tablet;
			}
		}
		
		tablet = large || xlarge;
		return tablet;
	}
}
