// Stands in for the device's copy of the key derivation in the app's native AES library
// (libteamviewer-aes, PBKDF2.derive), which is absent on the JVM: a Robolectric shadow. PBKDF2 loads
// without System.loadLibrary, and derive runs PBKDF2 (RFC 8018, PRF HMAC-SHA1) on the JDK's HMAC.
// The JDK's own PBKDF2 key factory takes the password as chars and rejects an empty salt, while the
// app derives from raw bytes (an earlier derived key) with salts that may be empty. The meeting
// router stand-in checks its participants' answers with the same derive. Registered in
// src/test/resources/robolectric.properties.
package stubs.device;

import com.ixnevan.teamviewerlib.encryption.PBKDF2;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PBKDF2.class, isInAndroidSdk = false)
public class ShadowPBKDF2
{
    @Implementation
    protected static void __staticInitializer__()
    {
    }

    /** @return keyLength bytes derived from key and salt in that many iterations, or null */
    @Implementation
    public static byte[] derive(int keyLength, byte[] key, byte[] salt, int iterations)
    {
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            // HMAC pads a short key with zero bytes, so an empty key is the key of one zero byte
            mac.init(new SecretKeySpec(key.length > 0 ? key : new byte[1], "HmacSHA1"));
            byte[] out = new byte[keyLength];
            for (int block = 1, pos = 0; pos < keyLength; block++)
            {
                mac.update(salt);
                byte[] u = mac.doFinal(ByteBuffer.allocate(4).putInt(block).array());
                byte[] t = u.clone();
                for (int i = 1; i < iterations; i++)
                {
                    u = mac.doFinal(u);
                    for (int j = 0; j < t.length; j++)
                        t[j] ^= u[j];
                }
                int n = Math.min(t.length, keyLength - pos);
                System.arraycopy(t, 0, out, pos, n);
                pos += n;
            }
            return out;
        }
        catch (GeneralSecurityException e)
        {
            return null;
        }
    }
}
