package stubs.device;

import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's copy of the app's native AES library (libteamviewer-aes), which is
 * absent on the JVM: AesOfbCipher loads without System.loadLibrary, and ofbinit answers null (no
 * native OFB state), so the class's own Java path (AES/ECB keystream) does the work.
 */
@Implements(value = AesOfbCipher.class, isInAndroidSdk = false)
public class ShadowAesOfbCipher {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] ofbinit(int bitLength, byte[] key, byte[] iv) {
        return null;
    }
}
