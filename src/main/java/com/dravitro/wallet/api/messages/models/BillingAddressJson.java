/*
 * Billing address as received from the server. Every field is private and has only a getter, so
 * values come from deserialization. Absent strings stay null, id stays 0 and isDefault stays
 * false.
 */
package com.dravitro.wallet.api.messages.models;

public class BillingAddressJson {
    private String address;
    private String address2;
    private String alias;
    private String city;
    private String country;
    private String fiscalCode;
    /**
     * Primitive, so an id the server omitted reads as 0 rather than null.
     */
    private int id;
    private String name;
    private String stateProvince;
    private String vatCode;
    private String zipCode;
    private boolean isDefault;

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAlias() {
        return alias;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public String getVatCode() {
        return vatCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Reads the field named isDefault; false whenever the server did not send it.
     */
    public boolean isDefault() {
        return isDefault;
    }
}
