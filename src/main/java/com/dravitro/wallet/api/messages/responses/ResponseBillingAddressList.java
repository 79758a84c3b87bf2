/*
 * Holds a billing-address list reply together with an updateTime. getBillingAddresses() converts
 * each BillingAddressJson into a domain BillingAddressMarketplace. The constructor creates an
 * empty ListJson, so the conversion has a list to work from unless a setter replaces it with null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.BillingAddressJson;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.BillingAddressMarketplace;

import java.util.ArrayList;
import java.util.List;

public class ResponseBillingAddressList extends ApiResponse {

    /**
     * A primitive long, so it reads 0 until set.
     */
    private long updateTime;
    private ListJson<BillingAddressJson> billingAddressList;

    public ResponseBillingAddressList() {
        this.billingAddressList = new ListJson<>();
    }

    public ListJson<BillingAddressJson> getBillingAddressList() {
        return billingAddressList;
    }

    public void setBillingAddressList(ListJson<BillingAddressJson> billingAddressList) {
        this.billingAddressList = billingAddressList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds a new list on each call, in the same order as the items. For example, two returned
     * JSON addresses give two BillingAddressMarketplace objects, and zero items give an empty
     * list. A null billingAddressList or a null item list throws a NullPointerException.
     */
    public ArrayList<BillingAddressMarketplace> getBillingAddresses() {
        ArrayList<BillingAddressMarketplace> billingAddresses = new ArrayList<>();
        List<BillingAddressJson> billingAddressesReturned = billingAddressList.getItem();
        for (BillingAddressJson billingAddressJson : billingAddressesReturned) {

            final int id = billingAddressJson.getId();
            final String address = billingAddressJson.getAddress();
            final String address2 = billingAddressJson.getAddress2();
            final String zipCode = billingAddressJson.getZipCode();
            final String city = billingAddressJson.getCity();
            final String country = billingAddressJson.getCountry();
            final String stateProvince = billingAddressJson.getStateProvince();
            final boolean isDefault = billingAddressJson.isDefault();
            final String alias = billingAddressJson.getAlias();
            final String name = billingAddressJson.getName();
            final String vatCode = billingAddressJson.getVatCode();
            final String fiscalCode = billingAddressJson.getFiscalCode();

            // Arguments are positional and must stay in this order to match the
            // BillingAddressMarketplace constructor.
            final BillingAddressMarketplace billingAddress = new BillingAddressMarketplace(
                id, address, address2, zipCode, city, country, stateProvince, isDefault, alias, name, vatCode, fiscalCode
            );
            billingAddresses.add(billingAddress);
        }

        return billingAddresses;
    }
}
