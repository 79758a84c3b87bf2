/*
 * Immutable billing address whose twelve fields are final and set once by the constructor. The
 * constructor stores each argument as given, with no checks. The class declares no methods besides
 * the constructor.
 */
package com.dravitro.wallet.domain;

/**
 * A billing address kept by the marketplace.
 */
public class BillingAddressMarketplace {
    private final int id;
    private final String address;
    private final String address2;
    private final String zipCode;
    private final String city;
    private final String country;
    private final String stateProvince;
    private final boolean isDefault;
    private final String alias;
    private final String name;
    private final String vatCode;
    private final String fiscalCode;

    /**
     * Argument order matches the fields: id, the two address lines, zip code, city, country, state
     * or province, the default flag, alias, name, then vatCode and fiscalCode.
     */
    public BillingAddressMarketplace(int id, String address, String address2, String zipCode, String city, String country,
                                     String stateProvince, boolean isDefault, String alias, String name, String vatCode,
                                     String fiscalCode) {
        this.id = id;
        this.address = address;
        this.address2 = address2;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.stateProvince = stateProvince;
        this.isDefault = isDefault;
        this.alias = alias;
        this.name = name;
        this.vatCode = vatCode;
        this.fiscalCode = fiscalCode;
    }
}
