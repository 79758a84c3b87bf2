/*
 * Holds a payment card's details on top of the id, alias and number kept by Instrument. A card is
 * filled from explicit values, from a CreditCardJson response or from a CardExternalService
 * record. The explicit constructors copy every argument as given, while the shorter and converting
 * ones leave defaults for what they don't receive, so expiry, cvv or logo may be empty. getPan and
 * setPan read and write the inherited number, and getIssuerName returns the same type name as
 * getTypeName.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.api.messages.models.CardExternalService;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.domain.enums.HceCardStatus;

public class CreditCard extends Instrument {

    private String holder;
    private String contract;
    /**
     * Expiry month and year are 0 when the card comes from JSON or from an external service.
     */
    private int expireMonth;
    private int expireYear;
    private String cvv;
    private String validation;
    private int typeId;
    /**
     * The array reference is stored as passed, without copying. It stays null after the JSON and
     * external-service constructors.
     */
    private byte[] typeLogo;
    private String typeName;
    private String typeLogoUrl;
    private BillingAddress billingAddress;
    private ExternalCardDataDetails externalCardDataDetails;
    /**
     * This is a boxed Boolean, so it can be null, for example when the JSON has no verification
     * value.
     */
    private Boolean isVerified;
    private boolean isDefault;
    private boolean isExpiring;
    private boolean isExpired;
    private CardMdesInfo mdesInfo;
    private String cardLayout;
    private int ccType;
    /**
     * No constructor sets this field, so it stays 0 until setExternalCardType is called.
     */
    private int externalCardType;
    /**
     * Set only by the longest constructor, the JSON constructor or the setter. It is null
     * otherwise.
     */
    private String cardExpirationDate;

    /**
     * Delegates with no external card details, isExpiring and isExpired set to false, and no
     * cardExpirationDate.
     */
    public CreditCard(int id, String alias, String holder, String number,
                      int expireMonth, int expireYear, String cvv, String validation,
                      byte[] typeLogo, String typeName, int typeId, String typeLogoUrl,
                      BillingAddress billingAddress, Boolean isVerified, boolean isDefault,
                      CardMdesInfo mdesInfo, String cardLayout, String contract, int ccType) {
        this(id, alias, holder, number, expireMonth, expireYear, cvv, validation, typeLogo, typeName,
                typeId, typeLogoUrl, billingAddress, isVerified, isDefault, mdesInfo, cardLayout, contract, ccType, null, false, false);
    }

    public CreditCard(int id, String alias, String holder, String number,
                      int expireMonth, int expireYear, String cvv, String validation,
                      byte[] typeLogo, String typeName, int typeId, String typeLogoUrl,
                      BillingAddress billingAddress, Boolean isVerified, boolean isDefault,
                      CardMdesInfo mdesInfo, String cardLayout, String contract, int ccType,
                      ExternalCardDataDetails externalCardDataDetails,
                      boolean isExpiring, boolean isExpired) {

        // Id, alias and number go to Instrument, and everything else is stored here unchanged.
        super(id, alias, number);

        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.cvv = cvv;
        this.validation = validation;
        this.holder = holder;
        this.typeId = typeId;
        this.typeLogo = typeLogo;
        this.typeName = typeName;
        this.typeLogoUrl = typeLogoUrl;
        this.billingAddress = billingAddress;
        this.isVerified = isVerified;
        this.isDefault = isDefault;
        this.isExpiring = isExpiring;
        this.isExpired = isExpired;
        this.mdesInfo = mdesInfo;
        this.cardLayout = cardLayout;
        this.contract = contract;
        this.ccType = ccType;
        this.externalCardDataDetails = externalCardDataDetails;
    }

    /**
     * Same assignments as the previous constructor, plus cardExpirationDate.
     */
    public CreditCard(int id, String alias, String holder, String number,
                      int expireMonth, int expireYear, String cvv, String validation,
                      byte[] typeLogo, String typeName, int typeId, String typeLogoUrl,
                      BillingAddress billingAddress, Boolean isVerified, boolean isDefault,
                      CardMdesInfo mdesInfo, String cardLayout, String contract, int ccType,
                      ExternalCardDataDetails externalCardDataDetails,
                      boolean isExpiring, boolean isExpired, String cardExpirationDate) {

        super(id, alias, number);

        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.cvv = cvv;
        this.validation = validation;
        this.holder = holder;
        this.typeId = typeId;
        this.typeLogo = typeLogo;
        this.typeName = typeName;
        this.typeLogoUrl = typeLogoUrl;
        this.billingAddress = billingAddress;
        this.isVerified = isVerified;
        this.isDefault = isDefault;
        this.isExpiring = isExpiring;
        this.isExpired = isExpired;
        this.mdesInfo = mdesInfo;
        this.cardLayout = cardLayout;
        this.contract = contract;
        this.ccType = ccType;
        this.externalCardDataDetails = externalCardDataDetails;
        this.cardExpirationDate = cardExpirationDate;
    }

    /**
     * Copies what the response provides into the card, with no checks on the values.
     */
    public CreditCard(CreditCardJson cc) {
        super(cc.getId(), cc.getCardAlias(), cc.getCardNumber());

        // Expiry, cvv and validation are not in the response, so they get zero and empty values.
        // typeLogo and isDefault keep their defaults of null and false.
        expireMonth = 0;
        expireYear = 0;
        cvv = "";
        validation = "";
        holder = cc.getCardHolder();
        typeId = cc.getCardType();
        typeName = cc.getCardTypeName();
        typeLogoUrl = cc.getImageUrl();
        contract = cc.getContract();
        billingAddress = cc.getBillingAddress();
        externalCardDataDetails = cc.getExternalCardDataDetails();
        isVerified = cc.getIsVerified();
        mdesInfo = cc.getMdesInfo();
        // The layout is kept as its toString text, or null when the response has none.
        cardLayout = cc.getCardLayout() != null ? cc.getCardLayout().toString() : null;
        ccType = cc.getCcType();
        isExpiring = cc.isExpiring();
        isExpired = cc.isExpired();
        cardExpirationDate = cc.getCardExpirationDate();
    }

    /**
     * Builds a card with id 0 and no alias. Only the number, holder and ccType are set, and every
     * other field keeps its Java default.
     */
    public CreditCard(CardExternalService externalService) {
        super(0, null, externalService.getPan());
        // The first name and surname are joined with one space, so "Ana" and "Ruiz" give "Ana
        // Ruiz".
        holder = externalService.getName() + " " + externalService.getSurname();
        ccType = externalService.getType();
    }

    /**
     * The PAN is the number field inherited from Instrument, so setPan changes the same value.
     */
    public String getPan() {
        return number;
    }

    public void setPan(String pan) {
        this.number = pan;
    }

    public int getExpireMonth() {
        return expireMonth;
    }

    public void setExpireMonth(int expireMonth) {
        this.expireMonth = expireMonth;
    }

    public int getExpireYear() {
        return expireYear;
    }

    public void setExpireYear(int expireYear) {
        this.expireYear = expireYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getValidation() {
        return validation;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public byte[] getTypeLogo() {
        return typeLogo;
    }

    public void setTypeLogo(byte[] typeLogo) {
        this.typeLogo = typeLogo;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeLogoUrl() {
        return typeLogoUrl;
    }

    public void setTypeLogoUrl(String typeLogoUrl) {
        this.typeLogoUrl = typeLogoUrl;
    }

    /**
     * Returns the type name, the same value as getTypeName.
     */
    @Override
    public String getIssuerName() {
        return typeName;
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

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Always false in this class.
     */
    public boolean hasSuks() {
        return false;
    }

    public CardMdesInfo getMdesInfo() {
        return mdesInfo;
    }

    public void setMdesInfo(CardMdesInfo mdesInfo) {
        this.mdesInfo = mdesInfo;
    }

    /**
     * Always null in this class, as is getHceUnlockedStatus.
     */
    public HceCardStatus getHceStatus() {
        return null;
    }

    public HceCardStatus getHceUnlockedStatus() {
        return null;
    }

    public String getCardLayout() {
        return cardLayout;
    }

    public void setCardLayout(String cardLayout) {
        this.cardLayout = cardLayout;
    }

    public int getCcType() {
        return ccType;
    }

    public void setCcType(int ccType) {
        this.ccType = ccType;
    }

    public int getExternalCardType() {
        return externalCardType;
    }

    public void setExternalCardType(int externalCardType) {
        this.externalCardType = externalCardType;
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

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }
}
