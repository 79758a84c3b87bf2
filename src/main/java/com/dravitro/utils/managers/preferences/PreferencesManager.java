/*
 * Persists values as strings in a private SharedPreferences file keyed by Preference.name. Each
 * value is converted through TypeUtils and, for ENCRYPTED preferences, through EncryptionCore's
 * local encryption. Writes go store, then handleEncryption, then putString; reads go getString,
 * then handleDecryption, then TypeUtils parsing, falling back to the caller's default when the key
 * is absent. FINGERPRINT and NONE take the same path and stay plain strings. The constructor
 * throws RuntimeException for a null context, a null or empty name, or a null EncryptionCore.
 */
package com.dravitro.utils.managers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.data.TypeUtils;
import com.dravitro.utils.managers.preferences.base.Preference;

import java.util.Map;

public class PreferencesManager {

    private SharedPreferences sharedPreferences;
    private EncryptionCore encryptionCore;

    public PreferencesManager(Context context, String preferenceName, EncryptionCore encryptionCore) {
        if (context == null) {
            throw new RuntimeException("Context passed as parameter to PreferencesManager should not be null.");
        }

        if (preferenceName == null || preferenceName.isEmpty()) {
            throw new RuntimeException("Preferences name passed as parameter to PreferencesManager should not be null or empty.");
        }

        if(encryptionCore == null) {
            throw new RuntimeException("EncryptionCore passed as parameter to PreferencesManager should not be null.");
        }

        this.encryptionCore = encryptionCore;
        sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void store(Object object, Preference preference) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String handledValue = handleEncryption(object, preference);
        editor.putString(preference.name, handledValue);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // retrieve that follows sees the new value.
        editor.apply();
    }

    public void remove(Preference preference) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(preference.name);
        editor.apply();
    }

    public void clearPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every key present at this moment is removed through one editor and one apply.
        for(Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            editor.remove(entry.getKey());
        }
        editor.apply();
    }

    public Boolean hasPreference(Preference preference) {
        Boolean returnValue = false;
        // Presence is judged by the stored string alone, so an empty stored string still counts as
        // present.
        String rawValue = sharedPreferences.getString(preference.name, null);
        if (rawValue != null) {
            returnValue = true;
        }
        return returnValue;
    }

    public Boolean retrieveBoolean(Preference preference, Boolean defaultValue) {
        Boolean returnValue;
        String rawValue = sharedPreferences.getString(preference.name, null);
        if (rawValue != null) {
            rawValue = handleDecryption(rawValue, preference);
        }
        // An absent key does not return defaultValue directly. The default is turned into a string
        // and parsed back: for example, true becomes booleanToString(true), which then goes
        // through stringToBoolean.
        String s = rawValue == null ? TypeUtils.booleanToString(defaultValue) : rawValue;
        returnValue = TypeUtils.stringToBoolean(s, defaultValue);
        return returnValue;
    }

    public Integer retrieveInteger(Preference preference, Integer defaultValue) {
        Integer returnValue;
        String rawValue = sharedPreferences.getString(preference.name, null);
        if (rawValue != null) {
            rawValue = handleDecryption(rawValue, preference);
        }
        // Same round trip as retrieveBoolean: for an absent key, integerToString(defaultValue) is
        // parsed.
        String s = rawValue == null ? TypeUtils.integerToString(defaultValue) : rawValue;
        returnValue = TypeUtils.stringToInteger(s, defaultValue);
        return returnValue;
    }

    public Long retrieveLong(Preference preference, Long defaultValue) {
        Long returnValue;
        String rawValue = sharedPreferences.getString(preference.name, null);
        if (rawValue != null) {
            rawValue = handleDecryption(rawValue, preference);
        }
        String s = rawValue == null ? TypeUtils.longToString(defaultValue) : rawValue;
        returnValue = TypeUtils.stringToLong(s, defaultValue);
        return returnValue;
    }

    public String retrieveString(Preference preference, String defaultValue) {
        String returnValue;
        String rawValue = sharedPreferences.getString(preference.name, null);
        if (rawValue != null) {
            rawValue = handleDecryption(rawValue, preference);
        }
        // Unlike the numeric readers, this returns the default unchanged when the key is absent.
        returnValue = rawValue != null ? rawValue : defaultValue;
        return returnValue;
    }

    private String handleEncryption(Object value, Preference preference) {
        String returnValue = null;
        // preference.encryption must be non-null, since switching on a null enum throws
        // NullPointerException.
        switch(preference.encryption) {
            case ENCRYPTED:
                returnValue = encryptionCore.localEncrypt(TypeUtils.parseObject(value));
                break;
            case FINGERPRINT:
                returnValue = TypeUtils.parseObject(value);
                break;
            case NONE:
                returnValue = TypeUtils.parseObject(value);
                break;
        }
        return returnValue;
    }

    private String handleDecryption(Object value, Preference preference) {
        String returnValue = null;
        switch(preference.encryption) {
            case ENCRYPTED:
                // Only ENCRYPTED values go through EncryptionCore. A value read under a different
                // encryption setting than it was stored with either comes back still encrypted, or
                // reaches localDecrypt as plain text.
                returnValue = encryptionCore.localDecrypt(TypeUtils.parseObject(value));
                break;
            case FINGERPRINT:
                returnValue = TypeUtils.parseObject(value);
                break;
            case NONE:
                returnValue = TypeUtils.parseObject(value);
                break;
        }
        return returnValue;
    }

}
