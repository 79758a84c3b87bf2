/*
 * Immutable shipping address with a recipient name and phone. Its nine fields are final and set
 * once by the constructor, with no checks on the arguments. It implements Serializable, and every
 * field is a String, int or boolean, so Java serialization can write the whole object.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;


/**
 * A shipping address kept by the marketplace.
 */
public class ShippingAddressMarketplace implements Serializable {
    private final int id;
    private final String recipientName;
    private final String recipientPhone;
    private final String address;
    private final String zipCode;
    private final String city;
    private final String country;
    private final String stateProvince;
    private final boolean isDefault;

    /**
     * Argument order matches the fields, with isDefault last.
     */
    public ShippingAddressMarketplace(int id, String recipientName, String recipientPhone, String address, String zipCode,
                                      String city, String country, String stateProvince, boolean isDefault) {
        this.id = id;
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
        this.address = address;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.stateProvince = stateProvince;
        this.isDefault = isDefault;
    }
}
