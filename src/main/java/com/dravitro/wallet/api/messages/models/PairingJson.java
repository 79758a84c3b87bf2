/*
 * Serializable description of one merchant connection: identity, names, a data type code and
 * description, one-click flags, three date values, a merchant URL and a logo. Every field has a
 * getter and setter with no checks. The dates are kept as strings, so no parsing or format rule
 * applies in this class.
 */
package com.dravitro.wallet.api.messages.models;

import java.io.Serializable;

public class PairingJson implements Serializable {

    private String connectionId;
    private String merchantName;
    private String connectionName;
    /**
     * Code and description are separate strings, and nothing here ties one to the other.
     */
    private String dataTypesCode;
    private String dataTypesDescription;
    /**
     * Both one-click flags are boxed Booleans with three states: true, false, or null when never
     * set. Unboxing a null into boolean throws NullPointerException.
     */
    private Boolean oneClickSupported;
    private Boolean oneClickEnabled;
    /**
     * Stored as text exactly as received, so comparing two of these values as strings orders them
     * by characters, not by time.
     */
    private String lastUpdatedUsed;
    private String connectedSinceDate;
    private String expirationDate;
    private String merchantUrl;
    /**
     * Held by reference and returned as the same object.
     */
    private Logo logo;

    /**
     * Explicit no-argument constructor that leaves every field null.
     */
    public PairingJson() {
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getDataTypesCode() {
        return dataTypesCode;
    }

    public void setDataTypesCode(String dataTypesCode) {
        this.dataTypesCode = dataTypesCode;
    }

    public String getDataTypesDescription() {
        return dataTypesDescription;
    }

    public void setDataTypesDescription(String dataTypesDescription) {
        this.dataTypesDescription = dataTypesDescription;
    }

    public Boolean getOneClickSupported() {
        return oneClickSupported;
    }

    public void setOneClickSupported(Boolean oneClickSupported) {
        this.oneClickSupported = oneClickSupported;
    }

    public Boolean getOneClickEnabled() {
        return oneClickEnabled;
    }

    public void setOneClickEnabled(Boolean oneClickEnabled) {
        this.oneClickEnabled = oneClickEnabled;
    }

    public String getLastUpdatedUsed() {
        return lastUpdatedUsed;
    }

    public void setLastUpdatedUsed(String lastUpdatedUsed) {
        this.lastUpdatedUsed = lastUpdatedUsed;
    }

    public String getConnectedSinceDate() {
        return connectedSinceDate;
    }

    public void setConnectedSinceDate(String connectedSinceDate) {
        this.connectedSinceDate = connectedSinceDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getMerchantUrl() {
        return merchantUrl;
    }

    public void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

}
