/*
 * Encrypts text for two uses. Local values go through an RSA key pair kept in the Android keystore
 * under the ambient's key name when the OS is API 18 or later and useKeystore is set. Otherwise
 * they go to a pluggable CompatibiltyEncryptionInterface, which gets an IV stored in the ambient's
 * preferences. Web values use an AES key set by initWebKey together with the CTR helpers in
 * SecurityUtils. The keystore pair is created on demand or by initLocalKey, and provider errors
 * during generation are reported through an optional EventManager. Call initWebKey before any web
 * call, which otherwise returns an empty string; without a compatibility interface, the fallback
 * path returns text unchanged.
 */
package com.dravitro.utils.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dravitro.utils.compatibility.CompatibiltyEncryptionInterface;
import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.events.Events;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class EncryptionCore {
    private static final String ANDROID_KEYSTORE_TYPE = "AndroidKeyStore";
    private static final String TRANSFORMATION_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * Stays null if the constructor's load fails; the key generators check for that.
     */
    private KeyStore keyStore;
    private String keyAlias;
    private Context context;
    /**
     * True by default. Values encrypted under one setting decrypt only under the same setting,
     * since the two paths use different keys and formats.
     */
    private boolean useKeystore;
    /**
     * Null means the fallback path returns text unencrypted.
     */
    private CompatibiltyEncryptionInterface compatibiltyEncryptionInterface;
    private String preferencesName;
    private EventManager eventManager;

    /**
     * Null until initWebKey runs, or after it when the hex key is shorter than 16 bytes; web calls
     * then return an empty string.
     */
    private Key webKey;

    public EncryptionCore(Context context, Ambient ambient){
        this.context = context;
        keyAlias = ambient.getEncryptionKeyName();
        preferencesName = ambient.getPreferencesName();

        useKeystore = true;

        try {
            keyStore = KeyStore.getInstance(ANDROID_KEYSTORE_TYPE);
            // AndroidKeyStore must be loaded, with a null parameter, before its entries can be
            // read; failures are only printed.
            keyStore.load(null);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            e.printStackTrace();
        }
    }

    public void initWebKey(String key){
        webKey = SecurityUtils.generateKey(key);
    }

    /**
     * Creates the key pair ahead of first use; below API 18 it does nothing.
     */
    public void initLocalKey(){
        generateKey(keyAlias);
    }

    public void setUseKeystore (boolean value){
        useKeystore = value;
    }

    public void setCompatibiltyEncryptionInterface(CompatibiltyEncryptionInterface compatibiltyEncryptionInterface){
        this.compatibiltyEncryptionInterface = compatibiltyEncryptionInterface;
    }

    public void setEventManager(EventManager eventManager){
        this.eventManager = eventManager;
    }

    /**
     * The next keystore call makes a new pair, so values encrypted before deletion can no longer
     * be decrypted and decryptNewAPI returns null for them.
     */
    public void deleteKey(){
        if (keyStore != null){
            try {
                keyStore.deleteEntry(keyAlias);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
    }

    public String localEncrypt(String originalText) {
        return encrypt(originalText);
    }

    public String localDecrypt(String encryptedText) {
        return decrypt(encryptedText);
    }

    /**
     * iv is the raw 16-byte IV; the same bytes must be passed to webDecrypt.
     */
    public String webEncrypt(String originalText, byte[] iv) {
        return SecurityUtils.webEncrypt(originalText, webKey, iv);
    }

    public String webDecrypt(String encryptedText, byte[] iv) {
        return SecurityUtils.webDecrypt(encryptedText, webKey, iv);
    }

    public Key getWebKey(){
        return webKey;
    }

    public String getPreferencesName() {
        return preferencesName;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null and empty text are returned as is. JELLY_BEAN_MR2 is API 18; for example, API 21 with
     * useKeystore true takes the keystore path.
     */
    private String encrypt(String originalText) {

        String encryptedText = originalText;

        if (originalText != null && !originalText.isEmpty()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && useKeystore){
                encryptedText = encryptNewAPI(originalText);
            } else {
                encryptedText = encryptOldAPI(originalText);
            }
        }

        return encryptedText;
    }

    /**
     * Must pick the same path encrypt did; null and empty input are returned as is.
     */
    private String decrypt(String encryptedText) {

        String finalValue = encryptedText;

        if (encryptedText != null && !encryptedText.isEmpty()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && useKeystore){
                finalValue = decryptNewAPI(encryptedText);
            } else {
                finalValue = decryptOldAPI(encryptedText);
            }
        }

        return finalValue;
    }

    private String encryptOldAPI(String originalText) {
        String encryptedText = originalText;

        if (compatibiltyEncryptionInterface != null){
            // The IV is looked up again on each call; it is an empty string if none was stored.
            encryptedText = compatibiltyEncryptionInterface.localEncrypt(getIvString(), originalText);
        }

        return encryptedText;
    }

    private String getIvString(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

        return sharedPreferences.getString(SecurityUtils.NEXI_LOCAL_IV_KEY, "");
    }

    /**
     * Unlike the fallback, this returns null rather than the input when encryption fails. RSA with
     * PKCS#1 padding takes at most the key's modulus size minus 11 bytes of plaintext; longer text
     * throws IllegalBlockSizeException and yields null.
     */
    private String encryptNewAPI(String originalText) {

        String encryptedText = null;

        try {
            if (originalText != null && !originalText.isEmpty()) {

                // Creates the pair lazily when initLocalKey was not called or the key was deleted.
                if (!keyStore.containsAlias(keyAlias)){
                    generateKey(keyAlias);
                }

                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                // No entry when the key pair could not be generated: a failure, as below.
                if (privateKeyEntry == null) {
                    return null;
                }

                // Encryption needs only the public key, taken from the entry's certificate.
                PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();

                Cipher cipher = Cipher.getInstance(TRANSFORMATION_ALGORITHM);

                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                byte [] encryptedData = cipher.doFinal(originalText.getBytes(StandardCharsets.UTF_8));

                // DEFAULT Base64, matching the decode in decryptNewAPI.
                encryptedText = Base64.encodeToString(encryptedData, Base64.DEFAULT);
            }
        } catch (IllegalBlockSizeException |
                 BadPaddingException |
                 InvalidKeyException |
                 NoSuchAlgorithmException |
                 NoSuchPaddingException |
                 UnrecoverableEntryException |
                 KeyStoreException e) {
            e.printStackTrace();
        }

        return encryptedText;
    }

    private String decryptOldAPI(String encryptedText) {

        String originalText = encryptedText;

        if (compatibiltyEncryptionInterface != null){
            // No IV is passed on decrypt, so the implementation must find the IV used for
            // encryption by itself.
            originalText = compatibiltyEncryptionInterface.localDecrypt(encryptedText);
        }

        return originalText;
    }

    /**
     * Returns null on failure or a missing entry, not the input.
     */
    private String decryptNewAPI(String encryptedText) {

        String originalText = null;

        if (encryptedText != null && !encryptedText.isEmpty()) {
            try {
                if (!keyStore.containsAlias(keyAlias)){
                    // A pair generated here is new, so any earlier ciphertext fails to decrypt and
                    // yields null.
                    generateKey(keyAlias);
                }

                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                if (privateKeyEntry == null) {
                    return null;
                }

                Cipher output = Cipher.getInstance(TRANSFORMATION_ALGORITHM);

                output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

                byte[] decryptedData = output.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
                // UTF-8 matches the encoding used by encryptNewAPI.
                originalText = new String(decryptedData, 0, decryptedData.length, StandardCharsets.UTF_8);

            } catch (IllegalBlockSizeException |
                     BadPaddingException |
                     NoSuchPaddingException |
                     InvalidKeyException |
                     NoSuchAlgorithmException |
                     UnrecoverableEntryException |
                     KeyStoreException e) {
                e.printStackTrace();
            }
        }

        return originalText;
    }

    /**
     * API 18 to 22 use KeyPairGeneratorSpec and API 23 and later use KeyGenParameterSpec; below 18
     * no key is made.
     */
    private void generateKey(String keyAlias) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            generateKeyAPI18(keyAlias);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generateKeyAPI23(keyAlias);
        }
    }

    private void generateKeyAPI18(String keyAlias) {
        try {
            if (keyStore != null) {
                if (!keyStore.containsAlias(keyAlias)) {
                    Calendar startDate = Calendar.getInstance();
                    // Certificate validity runs from one day before now to one year after.
                    startDate.add(Calendar.DAY_OF_YEAR, -1);
                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.YEAR, 1);

                    String subject = "CN=Lumenvale, O=Lumenvale";

                    KeyPairGeneratorSpec keyPairGeneratorSpec = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias(keyAlias)
                            .setSubject(new X500Principal(subject))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(startDate.getTime())
                            .setEndDate(endDate.getTime())
                            .build();

                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA",
                            ANDROID_KEYSTORE_TYPE);

                    keyPairGenerator.initialize(keyPairGeneratorSpec);

                    // The pair is stored in AndroidKeyStore under keyAlias; the returned object is
                    // not needed.
                    keyPairGenerator.generateKeyPair();
                }
            }

        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }catch (IllegalStateException | ProviderException e){
            if (eventManager != null) {
                eventManager.dispatchEvent(Events.KEYSTORE_NOT_INITIALIZED.event);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void generateKeyAPI23(String keyAlias) {
        try {
            if (keyStore != null) {
                if (!keyStore.containsAlias(keyAlias)) {
                    Calendar startDate = Calendar.getInstance();
                    startDate.add(Calendar.DAY_OF_YEAR, -1);
                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.YEAR, 1);

                    // The key is allowed for encrypt and decrypt with PKCS#1 padding only, which
                    // TRANSFORMATION_ALGORITHM must keep matching or cipher init fails.
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                            keyAlias,
                            KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setCertificateSubject(new X500Principal("CN=Lumenvale, O=Lumenvale"))
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .build();

                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", ANDROID_KEYSTORE_TYPE);
                    keyPairGenerator.initialize(spec);
                    keyPairGenerator.generateKeyPair();
                }
            }

        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }catch (IllegalStateException | ProviderException e){
            if (eventManager != null) {
                eventManager.dispatchEvent(Events.KEYSTORE_NOT_INITIALIZED.event);
            }
        }
    }
}
