/*
 * Mutable address record of id, street address, city, state or province, zip code and country.
 * Each field has a plain getter and setter with no checks, so any string may be null.
 */
package com.dravitro.wallet.domain;

public class BillingAddress {
    private String address;
    private String city;
    private String country;
    /**
     * Stays 0 until setId runs, since no constructor sets it.
     */
    private long id;
    private String stateProvince;
    private String zipCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
