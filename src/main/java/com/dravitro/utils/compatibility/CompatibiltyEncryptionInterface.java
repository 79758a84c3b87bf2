/*
 * Fallback local cipher hook; localEncrypt receives the IV string before the text.
 */
package com.dravitro.utils.compatibility;

public interface CompatibiltyEncryptionInterface {
    String localEncrypt(String iv, String value) throws IllegalStateException;
    String localDecrypt(String value) throws IllegalStateException;
}
