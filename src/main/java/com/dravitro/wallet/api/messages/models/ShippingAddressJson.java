/*
 * Shipping address as received from the server. It has getters only, so values come from
 * deserialization. A missing string stays null, the id stays 0 and isDefault stays false.
 */
package com.dravitro.wallet.api.messages.models;

public class ShippingAddressJson {
    private String address;
    private String city;
    private String country;
    /**
     * Primitive int: an omitted id reads as 0.
     */
    private int id;
    private String recipientName;
    private String recipientPhone;
    private String stateProvince;
    private String zipCode;
    /**
     * Defaults to false, so a missing flag looks the same as a non-default address.
     */
    private boolean isDefault;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Returns the field isDefault, false unless the server set it.
     */
    public boolean isDefault() {
        return isDefault;
    }
}
