/*
 * Card payload model for the wallet API. Alias, holder, number-independent expiration date, type
 * codes, type name, id and image URL have only getters here, so within this class they get values
 * only from whatever builds or deserializes the object. Billing address, external card details,
 * verification, MDES info, layout, default and expiry flags, contract, number and CVV can also be
 * changed after creation through setters.
 */
package com.dravitro.wallet.api.messages.models;

import com.google.gson.JsonObject;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.ExternalCardDataDetails;

public class CreditCardJson {
    private String cardAlias;
    private String cardHolder;
    private String cardNumber;
    private String cvv;
    private String cardExpirationDate;
    private String contract;
    /**
     * The three int type codes default to 0 when never filled, and no setter exists for them in
     * this class.
     */
    private int cardType;
    private int ccType;
    private int externalCardType;
    private boolean isDefault;
    private String cardTypeName;
    private int id;
    private String imageUrl;
    private BillingAddress billingAddress;
    private ExternalCardDataDetails externalCardDataDetails;
    /**
     * Boxed so it can be null, which is distinct from true and false when verification was never
     * set; unboxing a null into boolean throws NullPointerException.
     */
    private Boolean isVerified;
    /**
     * May be null; when present, its status getter reports READY as ACTIVE.
     */
    private CardMdesInfo mdesInfo;
    /**
     * The same JsonObject reference is stored and returned, so changes made through the getter
     * alter this card's layout.
     */
    private JsonObject cardLayout;
    private boolean isExpiring;
    private boolean isExpired;


    public String getCardAlias() {
        return cardAlias;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public int getCardType() {
        return cardType;
    }

    public int getCcType() {
        return ccType;
    }

    public int getExternalCardType() {
        return externalCardType;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public ExternalCardDataDetails getExternalCardDataDetails() {
        return externalCardDataDetails;
    }

    public void setExternalCardDataDetails(ExternalCardDataDetails externalCardDataDetails) {
        this.externalCardDataDetails = externalCardDataDetails;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public CardMdesInfo getMdesInfo() {
        return mdesInfo;
    }

    public void setMdesInfo(CardMdesInfo mdesInfo) {
        this.mdesInfo = mdesInfo;
    }

    public JsonObject getCardLayout() {
        return cardLayout;
    }

    public void setCardLayout(JsonObject cardLayout) {
        this.cardLayout = cardLayout;
    }

    public boolean isExpiring() {
        return isExpiring;
    }

    public void setIsExpiring(boolean isExpiring) {
        this.isExpiring = isExpiring;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String CVV) {
        this.cvv = CVV;
    }

    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
}
