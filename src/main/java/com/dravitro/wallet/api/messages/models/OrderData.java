/*
 * Serializable order description for a payment request. The numeric fields are boxed Long values,
 * so each can be null when never set. The only logic is getOrderChannel, which converts the stored
 * Long to an EOrderChannel through EOrderChannel.fromValue on every read. The shipping address and
 * shipping price are held as object references and returned as the same objects.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.api.messages.enums.EOrderChannel;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;

import java.io.Serializable;

public class OrderData implements Serializable {

    /**
     * Boxed, so null means unset rather than zero; unboxing a null amount into a long throws
     * NullPointerException.
     */
    private Long amount;
    private Long registerId;
    private Long merchantId;
    private Long paymentType;
    /**
     * Kept as the raw Long. No getter returns it, only the converted enum.
     */
    private Long orderChannel;
    private String orderId;
    private String currency;
    private String merchantStore;
    private String longDescription;
    private String notificationUrl;
    private String shortDescription;
    private String merchantRegister;
    private String notificationUrlParam;
    private ShippingAddressMarketplace shippingAddressMarketplace;
    /**
     * This PriceJson carries its own decimal digits and currency code, separate from the order's
     * currency string, and nothing here checks that the two agree.
     */
    private PriceJson shipAmount;

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(Long registerId) {
        this.registerId = registerId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Long paymentType) {
        this.paymentType = paymentType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMerchantStore() {
        return merchantStore;
    }

    public void setMerchantStore(String merchantStore) {
        this.merchantStore = merchantStore;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getMerchantRegister() {
        return merchantRegister;
    }

    public void setMerchantRegister(String merchantRegister) {
        this.merchantRegister = merchantRegister;
    }

    public String getNotificationUrlParam() {
        return notificationUrlParam;
    }

    public void setNotificationUrlParam(String notificationUrlParam) {
        this.notificationUrlParam = notificationUrlParam;
    }

    public ShippingAddressMarketplace getShippingAddressMarketplace() {
        return shippingAddressMarketplace;
    }

    public void setShippingAddressMarketplace(ShippingAddressMarketplace shippingAddressMarketplace) {
        this.shippingAddressMarketplace = shippingAddressMarketplace;
    }

    public PriceJson getShipAmount() {
        return shipAmount;
    }

    public void setShipAmount(PriceJson shipAmount) {
        this.shipAmount = shipAmount;
    }

    /**
     * The conversion runs on every call, and null or unknown values are handled however
     * EOrderChannel.fromValue handles them. The setter takes a Long while this returns an enum, so
     * a value written cannot be read back in the same form.
     */
    public EOrderChannel getOrderChannel() {
        return EOrderChannel.fromValue(orderChannel);
    }

    /**
     * Stored without checks; the value is first interpreted only when getOrderChannel passes it to
     * EOrderChannel.fromValue.
     */
    public void setOrderChannel(Long orderChannel) {
        this.orderChannel = orderChannel;
    }
}
