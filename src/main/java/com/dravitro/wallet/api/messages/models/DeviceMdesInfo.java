/*
 * Device enrollment data: two identifiers, a status code, key material held as strings, and a base
 * URL, all with plain accessors. The status constants name the known codes, but setStatus accepts
 * any long, so nothing here keeps the field within them.
 */
package com.dravitro.wallet.api.messages.models;

public class DeviceMdesInfo {
    /**
     * A new object has status 0, which reads as this constant until setStatus is called.
     */
    public static final long STATUS_NOT_REGISTRABLE = 0;
    public static final long STATUS_TO_REGISTER = 1;
    public static final long STATUS_REGISTERED = 2;
    public static final long STATUS_NOT_ELIGIBLE = 3;
    public static final long STATUS_ELIGIBLE = 4;
    /**
     * Sits outside the contiguous 0 to 4 run, so a range test such as status <= 4 does not cover
     * it.
     */
    public static final long STATUS_UNREGISTERED = 100;

    private String applicationProviderId;
    private String applicationInstanceId;
    private long status;
    private String keysetId;
    /**
     * The key fields are stored and returned exactly as given, with no format check or conversion
     * in this class.
     */
    private String macKey;
    private String transportKey;
    private String dataEncryptionKey;
    private String baseUrl;

    public String getApplicationProviderId() {
        return applicationProviderId;
    }

    public void setApplicationProviderId(String applicationProviderId) {
        this.applicationProviderId = applicationProviderId;
    }

    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public void setApplicationInstanceId(String applicationInstanceId) {
        this.applicationInstanceId = applicationInstanceId;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getKeysetId() {
        return keysetId;
    }

    public void setKeysetId(String keysetId) {
        this.keysetId = keysetId;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getTransportKey() {
        return transportKey;
    }

    public void setTransportKey(String transportKey) {
        this.transportKey = transportKey;
    }

    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    public void setDataEncryptionKey(String dataEncryptionKey) {
        this.dataEncryptionKey = dataEncryptionKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
