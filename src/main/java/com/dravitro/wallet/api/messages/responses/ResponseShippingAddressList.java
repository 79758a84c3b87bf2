/*
 * Holds a response with a list of shipping addresses and an update time, and turns that list into
 * domain ShippingAddressMarketplace objects. The list field starts as a new ListJson, not null, so
 * the getter has a value before any setter runs. getShippingAddresses reads the items in order and
 * copies each one's fields into a new domain object.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.ShippingAddressJson;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;

import java.util.ArrayList;

/**
 * Response for list of shipping address
 */
public class ResponseShippingAddressList extends ApiResponse {

    private ListJson<ShippingAddressJson> shippingAddressList = new ListJson<>();
    private long updateTime;

    public ResponseShippingAddressList() {
    }

    public ListJson<ShippingAddressJson> getShippingAddressList() {
        return shippingAddressList;
    }

    public void setShippingAddressList(ListJson<ShippingAddressJson> shippingAddressList) {
        this.shippingAddressList = shippingAddressList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds a new ArrayList on each call, one ShippingAddressMarketplace per JSON item, in item
     * order. Adding to or removing from the result does not change the stored ListJson.
     */
    public ArrayList<ShippingAddressMarketplace> getShippingAddresses() {
        ArrayList<ShippingAddressMarketplace> pay = new ArrayList<>();

        for (ShippingAddressJson shippingAddress : shippingAddressList.getItem()) {
            int id = shippingAddress.getId();
            String recipientName = shippingAddress.getRecipientName();
            String recipientPhone = shippingAddress.getRecipientPhone();
            String address = shippingAddress.getAddress();
            String zipCode = shippingAddress.getZipCode();
            String city = shippingAddress.getCity();
            String country = shippingAddress.getCountry();
            String stateProvince = shippingAddress.getStateProvince();
            boolean isDefault = shippingAddress.isDefault();
            // The constructor arguments are positional, so this order must match the constructor's
            // parameters: zipCode comes before city, and country comes before stateProvince.
            pay.add(new ShippingAddressMarketplace(id, recipientName,recipientPhone,address,zipCode,city,country,stateProvince,isDefault));
        }
        return pay;
    }

}
