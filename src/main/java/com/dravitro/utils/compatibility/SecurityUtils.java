/*
 * Static helpers for two AES schemes and their keys. The local scheme uses CBC mode with PKCS7
 * padding, takes the IV as a Base64 string and produces line-wrapped Base64. The web scheme uses
 * CTR mode, takes raw IV bytes and produces unwrapped Base64. Keys come from hex strings, from raw
 * bytes, or from password-based derivation with a salt built from the secret itself. Every cipher
 * method returns an empty string on a null key or a caught crypto exception instead of throwing.
 * Random salts, IVs and padding integers come from SecureRandom.
 */
package com.dravitro.utils.compatibility;

import android.util.Base64;

import com.dravitro.utils.debug.Log;
import com.dravitro.utils.various.Utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
    /**
     * Tried first through the BC provider; the next constant is used only when that lookup throws
     * NoSuchAlgorithmException.
     */
    private final static String KEY_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    private final static String KEY_DERIVATION_ALGORITHM_BACKUP = "PBEWITHSHA256AND256BITAES-CBC-BC";
    private final static String WEB_ENCRYPTION_ALGORITHM = "AES/CTR/NoPadding";
    private final static String LOCAL_ENCRYPTION_ALGORITHM = "AES/CBC/PKCS7Padding";
    private final static String SECURE_RANDOM_INSTANCE = "SHA1PRNG";
    /**
     * Provider for the key-derivation factories only; the ciphers use the default provider.
     */
    private final static String SECURITY_PROVIDER = "BC";

    /**
     * Preference key under which EncryptionCore reads the Base64 IV for its fallback local
     * encryption.
     */
    public final static String NEXI_LOCAL_IV_KEY = "nexi_local_iv";
    public final static String NEXI_WEB_IV_KEY = "nexi_web_iv";
    /**
     * Derived key length in bits: 128 bits is 16 bytes, the same size KEY_LENGTH takes from a hex
     * key.
     */
    private final static int PBE_KEY_LENGTH = 128;
    private final static int SALT_SIZE = 16;
    private final static int KEY_LENGTH = 16;

    /**
     * 16 bytes is one AES block, the IV length both CBC and CTR require.
     */
    public final static int IV_SIZE = 16;

    /**
     * Created once on the first decrypt and then reused; each localDecrypt call re-inits it with
     * that call's key and IV, so no cipher state carries between calls.
     */
    private static Cipher cipherLocalDecrypt = null;

    // Surrounds the content with two random integers
    public static String addRandomContent(String content){
        // Fallback values kept when SHA1PRNG is unavailable. The ints are joined in decimal and
        // may be negative: first -5, second 42 and content "ab" give "-5ab42".
        int first = 321;
        int second = 123;
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(SECURE_RANDOM_INSTANCE);
            first = secureRandom.nextInt();
            second = secureRandom.nextInt();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return first+content+second;
    }

    /**
     * A null value yields an empty string; otherwise the text is encrypted as UTF-8 bytes.
     */
    public static String localEncrypt(String value, Key key, String iv) {
        if (value == null) {
            return "";
        }

        byte[] input = value.getBytes(StandardCharsets.UTF_8);

        return localEncrypt(input, key, iv);
    }

    /**
     * The iv string must be Base64 without line breaks and must decode to 16 bytes. The result
     * uses Base64.DEFAULT, which inserts line breaks, and is empty on a null key or a caught
     * cipher error.
     */
    public static String localEncrypt(byte[] value, Key key, String iv) {
        String crypted = "";

        if (key != null) {
            try {
                Cipher cipher = Cipher.getInstance(LOCAL_ENCRYPTION_ALGORITHM);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP));
                cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
                byte[] encrypted = cipher.doFinal(value);
                crypted = android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
            } catch (
                    NoSuchAlgorithmException |
                    BadPaddingException |
                    IllegalBlockSizeException |
                    InvalidAlgorithmParameterException |
                    InvalidKeyException |
                    NoSuchPaddingException e) {
                e.printStackTrace();
            }
        }

        return crypted;
    }

    /**
     * Reverse of localEncrypt with the same key and Base64 IV. Returns an empty string on a null
     * key or when decryption fails; a wrong key usually shows up as BadPaddingException.
     */
    public static String localDecrypt(String value, Key key, String iv) {
        String decrypted = "";

        if (key == null) {
            return "";
        }

        try {
            if (cipherLocalDecrypt == null) {
                cipherLocalDecrypt = Cipher.getInstance(LOCAL_ENCRYPTION_ALGORITHM);
            }
            IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP));
            cipherLocalDecrypt.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            // DEFAULT decoding accepts the line breaks that localEncrypt's DEFAULT encoding adds.
            byte[] encrypted = Base64.decode(value, android.util.Base64.DEFAULT);
            byte[] original = cipherLocalDecrypt.doFinal(encrypted);

            try {
                // Decodes with the platform default charset, which on Android is UTF-8, matching
                // the encoding side.
                decrypted = new String(original);
            } catch (Exception e){
                Log.e(SecurityUtils.class.getSimpleName(), e.getMessage());
            }
        } catch (NoSuchAlgorithmException |
                 BadPaddingException |
                 IllegalBlockSizeException |
                 InvalidAlgorithmParameterException |
                 InvalidKeyException |
                 NoSuchPaddingException e) {
            Log.e(SecurityUtils.class.getSimpleName(), e.getMessage());
        }

        return decrypted;
    }

    /**
     * CTR needs no padding, so the ciphertext is as long as the UTF-8 input. iv is raw bytes and
     * must be 16 long; original must be non-null.
     */
    public static String webEncrypt(String original, Key key, byte[] iv){
        String encrypted = "";

        if (key != null) {
            try {
                Cipher cipher = Cipher.getInstance(WEB_ENCRYPTION_ALGORITHM);

                IvParameterSpec ivspec = new IvParameterSpec(iv);

                cipher.init(Cipher.ENCRYPT_MODE, key, ivspec);

                byte[] value = original.getBytes(StandardCharsets.UTF_8);

                byte[] encryptedDataBytes = cipher.doFinal(value);

                encrypted = Base64.encodeToString(encryptedDataBytes, Base64.NO_WRAP);

            } catch (NoSuchAlgorithmException |
                    BadPaddingException |
                    IllegalBlockSizeException |
                    InvalidAlgorithmParameterException |
                    InvalidKeyException |
                    NoSuchPaddingException e) {
                e.printStackTrace();
            }
        }

        return encrypted;
    }

    /**
     * With no padding or integrity check, a wrong key or IV is not detected here: decryption
     * succeeds and yields altered text rather than an empty string.
     */
    public static String webDecrypt(String value, Key key, byte[] iv){
        if (key == null){
            return "";
        }

        try {
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(WEB_ENCRYPTION_ALGORITHM);

            cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

            byte[] encryptedBytes = Base64.decode(value, Base64.NO_WRAP);

            byte[] decrypted = cipher.doFinal(encryptedBytes);

            return new String(decrypted);

        } catch (NoSuchAlgorithmException |
                BadPaddingException |
                IllegalBlockSizeException |
                InvalidAlgorithmParameterException |
                InvalidKeyException |
                NoSuchPaddingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Expects unwrapped Base64; the bytes are read with the platform default charset.
     */
    public static String decodeBase64(String value){
        byte[] data = Base64.decode(value, Base64.NO_WRAP);

        return new String(data);
    }

    public static String encodeBase64(String value){
        return android.util.Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /**
     * Deterministic: the salt comes from keyBase itself, so the same keyBase always yields the
     * same key. An empty keyBase fails in generateSalt, which reads its first byte.
     */
    public static Key generateSupportEncryptionKey(String keyBase){
        if (keyBase == null){
            throw new IllegalArgumentException("NULL_KEY_BASE");
        }

        byte[] salt = generateSalt(keyBase);

        return generatePbeKey(keyBase, salt);
    }

    // Uses the first KEY_LENGTH bytes of the hex string; returns null if it is shorter
    public static Key generateKey(String keyString) {
        // A keyBytes array shorter than KEY_LENGTH makes arraycopy throw, giving null; a longer
        // one is cut to its first 16 bytes.
        byte[] keyBytes = Utils.hexStringToByteArray(keyString);
        byte[] key = new byte[KEY_LENGTH];

        try {
            System.arraycopy(keyBytes, 0, key, 0, KEY_LENGTH);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }

        return new SecretKeySpec(key, LOCAL_ENCRYPTION_ALGORITHM);
    }

    /**
     * Uses the bytes exactly as given, with no length check; AES accepts 16, 24 or 32 bytes.
     */
    public static Key generateKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, LOCAL_ENCRYPTION_ALGORITHM);
    }

    /**
     * Returns null when neither factory is found or the spec is rejected. A
     * NoSuchProviderException on the first lookup skips the backup algorithm.
     */
    public static Key generatePbeKey(String secret, byte[] salt){
        Key key = null;
        SecretKeyFactory factory = null;

        try {
            factory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM, SECURITY_PROVIDER);
        } catch (NoSuchAlgorithmException e) {
            try {
                factory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM_BACKUP, SECURITY_PROVIDER);
            } catch (NoSuchAlgorithmException | NoSuchProviderException ex) {
                ex.printStackTrace();
            }
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        if(factory != null) {
            try {
                // 1000 iterations and a 128-bit output; clearPassword then wipes the spec's copy
                // of the secret.
                PBEKeySpec keySpec = new PBEKeySpec(secret.toCharArray(), salt, 1000, PBE_KEY_LENGTH);

                key = factory.generateSecret(keySpec);
                keySpec.clearPassword();
                // Re-wraps the derived bytes as a plain AES key so Cipher accepts it whatever key
                // type the factory returned.
                key = new SecretKeySpec(key.getEncoded(), LOCAL_ENCRYPTION_ALGORITHM);

            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        return key;
    }

    // Salt taken from the secret's own bytes, padded with its first byte
    private static byte[] generateSalt(String secret) throws IllegalArgumentException {
        byte[] salt;
        byte[] secretBytes;

        if (secret == null){
            throw new IllegalArgumentException("NULL_SOURCE");
        }

        salt = new byte[SALT_SIZE];

        secretBytes = secret.getBytes(StandardCharsets.UTF_8);

        // For "abc" the salt is a, b, c followed by 13 more copies of a; a secret longer than 16
        // UTF-8 bytes contributes only its first 16.
        for (int i = 0; i < SALT_SIZE; i++) {

            if (i < secretBytes.length){
                salt[i] = secretBytes[i];
            } else {
                salt[i] = secretBytes[0];
            }
        }

        return salt;
    }

    /**
     * If SHA1PRNG is unavailable, the salt is returned unfilled.
     */
    public static byte[] generateRandomSalt() {
        byte[] salt = new byte[SALT_SIZE];

        try {
            SecureRandom.getInstance(SECURE_RANDOM_INSTANCE).nextBytes(salt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return salt;
    }

    /**
     * Raw bytes suit webEncrypt directly; localEncrypt needs them Base64-encoded with NO_WRAP
     * first.
     */
    public static byte[] generateSecureIv(){
        SecureRandom random = new SecureRandom();

        byte[] iv = new byte[IV_SIZE];

        random.nextBytes(iv);

        return iv;
    }
}
