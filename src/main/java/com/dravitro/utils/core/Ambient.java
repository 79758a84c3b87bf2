/*
 * Immutable set of settings for one environment: server URL, wallet name, launch activity, and the
 * database, preferences and key-alias names. Each of those three names is prefixed with the
 * environment name, so environments get separate storage.
 */
package com.dravitro.utils.core;

import android.app.Activity;

public class Ambient {
    private String name;
    private String serverUrl;
    private String walletName;
    private String databaseName;
    private String preferencesName;
    private String encryptionKeyName;

    private Class<? extends Activity> mainActivity;

    public Ambient (String serverUrl, String walletName, Class<? extends Activity> mainActivity){
        // Empty name, so the default database, preferences and key names are used without a
        // prefix.
        this("", serverUrl, walletName, "yap.db", "YAP_GENERAL_PREFERENCES", "LocalKey", mainActivity);
    }

    public Ambient (String name, String serverUrl, String walletName, String databaseName, String preferences, String encriptionKeyName, Class<? extends Activity> mainActivity){
        this.name = name;
        this.serverUrl = serverUrl;
        this.walletName = walletName;
        // The raw name is concatenated: name "test" gives "testyap.db".
        this.databaseName = name+databaseName;
        this.preferencesName = name+preferences;
        // EncryptionCore uses this as its keystore alias.
        this.encryptionKeyName = name+encriptionKeyName;
        this.mainActivity = mainActivity;
    }

    public String getName() {
        return name;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getWalletName() {
        return walletName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getPreferencesName() {
        return preferencesName;
    }

    public String getEncryptionKeyName() {
        return encryptionKeyName;
    }

    public Class<? extends Activity> getMainActivity() {
        return mainActivity;
    }
}
