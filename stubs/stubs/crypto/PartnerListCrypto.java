// Not a stand-in itself: the partner-list account cryptography that both ends of the stand-in
// share, the client's native library (ShadowNativeCryptoInterface) and the account service
// (stubs.buddy.PartnerListServer). SRP-6a as RFC 5054 sets it out (its 1024-bit group, g = 2,
// SHA-1; the identity is the account ID in decimal) with BigInteger, and AES-GCM (a random 12-byte
// IV in front) for the keys wrapped with a password and the data encrypted with a key.
package stubs.crypto;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PartnerListCrypto
{
    /** RFC 5054 appendix A, the 1024-bit group */
    static final BigInteger N = new BigInteger("EEAF0AB9ADB38DD69C33F80AFA8FC5E86072618775FF3C0B9EA2314C"
            + "9C256576D674DF7496EA81D3383B4813D692C6E0E0D5D8E250B98BE48E495C1D6089DAD15DC7D7B46154D6B6CE8E"
            + "F4AD69B15D4982559B297BCF1885C529F566660E57EC68EDBC3C05726CC02FD4CBF4976EAA9AFD5138FE8376435B"
            + "9FC61D2FC0EB06E3", 16);
    static final BigInteger G = BigInteger.valueOf(2);
    private static final int LENGTH = 128;
    private static final BigInteger K = hash(pad(N), pad(G));

    public static final SecureRandom RANDOM = new SecureRandom();

    private PartnerListCrypto()
    {
    }

    public static byte[] random(int length)
    {
        byte[] b = new byte[length];
        RANDOM.nextBytes(b);
        return b;
    }

    /** x = H(s | H(I | ":" | P)) */
    static BigInteger x(byte[] salt, int accountId, String password)
    {
        byte[] inner = sha1((accountId + ":" + password).getBytes(StandardCharsets.UTF_8));
        return hash(salt, inner);
    }

    /** the password verifier v = g^x */
    public static byte[] verifier(byte[] salt, int accountId, String password)
    {
        return pad(G.modPow(x(salt, accountId, password), N));
    }

    /** a private ephemeral value, a or b */
    static BigInteger secret()
    {
        return new BigInteger(1, random(32));
    }

    /** the client's public value A = g^a */
    static byte[] clientPublic(BigInteger a)
    {
        return pad(G.modPow(a, N));
    }

    /** the server's public value B = k*v + g^b */
    public static byte[] serverPublic(BigInteger b, byte[] verifier)
    {
        return pad(K.multiply(new BigInteger(1, verifier)).add(G.modPow(b, N)).mod(N));
    }

    /** the client's proof M1 = H(A | B | S), S = (B - k*g^x) ^ (a + u*x); null for an unusable B */
    static byte[] clientProof(BigInteger a, byte[] salt, int accountId, String password, byte[] serverPublic)
    {
        BigInteger b = new BigInteger(1, serverPublic);
        if (b.mod(N).signum() == 0)
            return null;
        byte[] clientPublic = clientPublic(a);
        BigInteger x = x(salt, accountId, password);
        BigInteger u = hash(clientPublic, pad(b));
        BigInteger s = b.subtract(K.multiply(G.modPow(x, N))).mod(N).modPow(a.add(u.multiply(x)), N);
        return proof(clientPublic, pad(b), s);
    }

    /** the proof the server expects, with S = (A * v^u) ^ b; null for an unusable A */
    public static byte[] expectedProof(BigInteger b, byte[] verifier, byte[] clientPublic)
    {
        BigInteger a = new BigInteger(1, clientPublic);
        if (a.mod(N).signum() == 0)
            return null;
        byte[] serverPublic = serverPublic(b, verifier);
        BigInteger u = hash(pad(a), serverPublic);
        BigInteger s = a.multiply(new BigInteger(1, verifier).modPow(u, N)).modPow(b, N);
        return proof(pad(a), serverPublic, s);
    }

    private static byte[] proof(byte[] clientPublic, byte[] serverPublic, BigInteger s)
    {
        return sha1(clientPublic, serverPublic, pad(s));
    }

    /** @return the key wrapped with a key derived from the password */
    public static byte[] wrap(byte[] key, String password)
    {
        return encrypt(passwordKey(password), key);
    }

    /** @return the wrapped key, or null when the password is not the one it was wrapped with */
    static byte[] unwrap(byte[] wrapped, String password)
    {
        return decrypt(passwordKey(password), wrapped);
    }

    private static byte[] passwordKey(String password)
    {
        return Arrays.copyOf(sha256(password.getBytes(StandardCharsets.UTF_8)), 16);
    }

    /** AES-GCM with a random IV in front */
    static byte[] encrypt(byte[] key, byte[] data)
    {
        try
        {
            byte[] iv = random(12);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = c.doFinal(data);
            return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** @return the data, or null when the key does not open it */
    static byte[] decrypt(byte[] key, byte[] data)
    {
        if (key == null || data == null || data.length < 28)
            return null;
        try
        {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
            return c.doFinal(data, 12, data.length - 12);
        }
        catch (GeneralSecurityException e)
        {
            return null;
        }
    }

    private static byte[] pad(BigInteger v)
    {
        byte[] b = v.toByteArray();
        byte[] out = new byte[LENGTH];
        int n = Math.min(b.length, LENGTH);
        System.arraycopy(b, b.length - n, out, LENGTH - n, n);
        return out;
    }

    private static BigInteger hash(byte[]... parts)
    {
        return new BigInteger(1, sha1(parts));
    }

    private static byte[] sha1(byte[]... parts)
    {
        return digest("SHA-1", parts);
    }

    private static byte[] sha256(byte[] data)
    {
        return digest("SHA-256", data);
    }

    private static byte[] digest(String algorithm, byte[]... parts)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            for (byte[] p : parts)
                md.update(p);
            return md.digest();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
