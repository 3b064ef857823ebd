// Stands in for the device's copy of the app's native library nativecrypto (NativeCryptoInterface),
// which is absent on the JVM: the class loads without System.loadLibrary, and its methods do the
// partner-list cryptography with the JDK (PartnerListCrypto): the SRP-6a login (RFC 5054 group),
// random login tokens, salts and password verifiers, the account key (wrapped with the password or
// token for the server to keep), and the group keys (wrapped with the account key) that encrypt the
// partners' passwords and notes. Registered in src/test/resources/robolectric.properties.
package stubs.crypto;

import com.ixnevan.teamviewerlib.crypto.NativeCryptoInterface;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeCryptoInterface.class, isInAndroidSdk = false)
public class ShadowNativeCryptoInterface
{
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private String password;
    private BigInteger a;
    private byte[] accountKey;
    private final Map<Integer, byte[]> groupKeys = new HashMap<>();
    private final Map<Integer, byte[]> publicKeys = new HashMap<>();

    @Implementation
    protected static void __staticInitializer__()
    {
    }

    @Implementation
    protected void init()
    {
    }

    @Implementation
    protected void shutdown()
    {
        password = null;
        a = null;
        accountKey = null;
        groupKeys.clear();
        publicKeys.clear();
    }

    /** keeps the password (or login token) for the next login */
    @Implementation
    protected boolean SRPCreate(String token)
    {
        password = token;
        a = null;
        return token != null;
    }

    /** @return A, the login challenge */
    @Implementation
    protected byte[] SRPStartLogin()
    {
        if (password == null)
            return null;
        a = PartnerListCrypto.secret();
        return PartnerListCrypto.clientPublic(a);
    }

    /** @return the client's proof M1 for the server's B and salt: the session secret */
    @Implementation
    protected byte[] SRPFinishLogin(byte[] challenge, byte[] salt, int accountId)
    {
        if (a == null || challenge == null || salt == null)
            return null;
        return PartnerListCrypto.clientProof(a, salt, accountId, password, challenge);
    }

    @Implementation
    protected String SRPCreateRandomToken(int length)
    {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(TOKEN_CHARS.charAt(PartnerListCrypto.RANDOM.nextInt(TOKEN_CHARS.length())));
        return sb.toString();
    }

    @Implementation
    protected byte[] SRPCreateSalt()
    {
        return PartnerListCrypto.random(16);
    }

    @Implementation
    protected byte[] SRPCreatePasswordVerifier(byte[] salt, int accountId, String token)
    {
        return PartnerListCrypto.verifier(salt, accountId, token);
    }

    /** @return the account key wrapped with the token; an account without one gets a new key */
    @Implementation
    protected byte[] exportAccountKey(String token)
    {
        if (accountKey == null)
            accountKey = PartnerListCrypto.random(16);
        return PartnerListCrypto.wrap(accountKey, token);
    }

    /** unwraps the account key the server keeps for this password or token */
    @Implementation
    protected boolean createBuddyDataEncryption(int accountId, String token, byte[] secretKey)
    {
        byte[] key = PartnerListCrypto.unwrap(secretKey, token);
        if (key == null)
            return false;
        accountKey = key;
        return true;
    }

    @Implementation
    protected void addPublicKey(int accountId, byte[] publicKey)
    {
        publicKeys.put(accountId, publicKey);
    }

    /** takes over a group key the server keeps (the cookie: wrapped with the account key) */
    @Implementation
    protected void addGroupKey(int groupId, byte[] cookie)
    {
        byte[] key = PartnerListCrypto.decrypt(accountKey, cookie);
        if (key != null)
            groupKeys.put(groupId, key);
    }

    /** @return the cookie of a new key for the group */
    @Implementation
    protected byte[] createGroupKey(int groupId)
    {
        if (accountKey == null)
            return null;
        byte[] key = PartnerListCrypto.random(16);
        groupKeys.put(groupId, key);
        return PartnerListCrypto.encrypt(accountKey, key);
    }

    @Implementation
    protected byte[] encryptGroupData(int groupId, String data)
    {
        byte[] key = groupKeys.get(groupId);
        if (key == null || data == null)
            return null;
        return PartnerListCrypto.encrypt(key, data.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected String decryptGroupData(int groupId, byte[] data)
    {
        byte[] plain = PartnerListCrypto.decrypt(groupKeys.get(groupId), data);
        return plain != null ? new String(plain, StandardCharsets.UTF_8) : null;
    }
}
