/*
 * Holds one transaction built in one of two ways: from a TransactionJson, optionally with a
 * CreditCardJson, or from values read back from the device's store. Most fields are final; only
 * status, merchantName, oldAmount and newAmount change later, through setters. The amount is a
 * BigDecimal in major units, and each constructor derives it and decimalDigits differently.
 * orderData is never null on either path.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.OrderData;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.domain.enums.TransactionStatus;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;



/**
 * A payment request from a merchant, as the wallet shows and stores it.
 */
public class Transaction {
    private final long id;
    private final Date creationDate;
    private final Date lastUpdateDate;
    private final Currency currency;
    private final BigDecimal amount;
    private final int decimalDigits;
    private TransactionStatus status;
    private final String statusDescription;
    private final String alias;
    private String merchantName;
    private final String shortDescription;
    private final String description;
    private final String receipt;
    private final boolean recurringPayment;
    private final boolean startRecurringPayment;
    /**
     * A Boolean that may be null; getRequiredShippingAddress reads null as false.
     */
    private final Boolean requiredShippingAddress;
    private final Integer paymentChannel;
    private final OrderData orderData;
    private final Integer externalStatus;
    private final String webUrl;
    private final String returnUrl;
    private BigDecimal oldAmount;
    private BigDecimal newAmount;

    public Transaction(TransactionJson json) {
        this(json, null);
    }

    /** With the card the transaction was paid with, whose alias it then carries. */
    public Transaction(TransactionJson json, CreditCardJson creditCard) {
        id = json.getId();
        // Timestamps are treated as epoch milliseconds, as new Date(long) expects.
        creationDate = new Date(json.getCreationTimestamp());
        lastUpdateDate = new Date(json.getLastUpdateTimestamp());
        // Currency.getInstance throws on an unknown code or null, so a bad currency fails the
        // whole constructor.
        currency = Currency.getInstance(json.getCurrency());
        // Must be set before the amount line, which uses it.
        decimalDigits = json.getDecimalDigits();
        // Shifts the JSON amount left by decimalDigits, so 1050 with 2 digits gives 10.50.
        amount = new BigDecimal(json.getAmount()).movePointLeft(decimalDigits);
        status = TransactionStatus.fromId(json.getStatus());
        statusDescription = json.getStatusDescription();
        // A given card's alias wins over the JSON alias, even when the card's alias is null.
        alias = creditCard != null ? creditCard.getCardAlias() : json.getAlias();
        merchantName = json.getMerchantName();
        shortDescription = json.getShortDescription();
        description = json.getDescription();
        receipt = json.getReceipt();
        recurringPayment = json.isRecurringPayment();
        startRecurringPayment = json.isStartRecurringPayment();
        requiredShippingAddress = json.isRequiredShippingAddress();
        paymentChannel = json.getPaymentChannel();
        // A missing order data becomes an empty OrderData, so callers can read it without a null
        // check.
        orderData = json.getOrderData() != null ? json.getOrderData() : new OrderData();
        externalStatus = json.getExternalStatus();
        webUrl = json.getWebUrl();
        returnUrl = json.getReturnUrl();
    }

    /** A transaction as stored on the device. */
    public Transaction(long id, Date creationDate, Date lastUpdateDate, Currency currency, BigDecimal amount,
                       TransactionStatus status, String alias, String merchantName, String shortDescription,
                       String description, String receipt, boolean recurringPayment, boolean startRecurringPayment,
                       Boolean requiredShippingAddress, Integer paymentChannel, Long orderChannel, long externalStatus) {
        this.id = id;
        this.creationDate = creationDate;
        this.lastUpdateDate = lastUpdateDate;
        this.currency = currency;
        this.amount = amount;
        // No digit count is passed in, so the currency's default is used: 2 for EUR, 0 for JPY.
        // The amount is kept as given, not shifted.
        this.decimalDigits = currency.getDefaultFractionDigits();
        this.status = status;
        // This constructor takes no status description, web URL or return URL, so those stay null.
        this.statusDescription = null;
        this.alias = alias;
        this.merchantName = merchantName;
        this.shortDescription = shortDescription;
        this.description = description;
        this.receipt = receipt;
        this.recurringPayment = recurringPayment;
        this.startRecurringPayment = startRecurringPayment;
        this.requiredShippingAddress = requiredShippingAddress;
        this.paymentChannel = paymentChannel;
        // Only the order channel is set; the rest of OrderData keeps whatever new OrderData()
        // gives it.
        this.orderData = new OrderData();
        this.orderData.setOrderChannel(orderChannel);
        // The cast keeps the low 32 bits of the long.
        this.externalStatus = (int) externalStatus;
        this.webUrl = null;
        this.returnUrl = null;
    }

    public long getId() {
        return id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public Currency getCurrency() {
        return currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public TransactionStatus getStatus() {
        return status;
    }

    /**
     * Only changes this object; the stored row changes only through a separate
     * DbAdapter.updateTransaction call.
     */
    public void setStatus(TransactionStatus status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getAlias() {
        return alias;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getReceipt() {
        return receipt;
    }

    public boolean isRecurringPayment() {
        return recurringPayment;
    }

    public boolean isStartRecurringPayment() {
        return startRecurringPayment;
    }

    public boolean getRequiredShippingAddress() {
        // Null counts as false, so unboxing here never throws.
        return requiredShippingAddress != null && requiredShippingAddress;
    }

    public Integer getPaymentChannel() {
        return paymentChannel;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public Integer getExternalStatus() {
        return externalStatus;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * oldAmount and newAmount are null until their setters run, since no constructor fills them.
     */
    public BigDecimal getOldAmount() {
        return oldAmount;
    }

    public void setOldAmount(BigDecimal oldAmount) {
        this.oldAmount = oldAmount;
    }

    public BigDecimal getNewAmount() {
        return newAmount;
    }

    public void setNewAmount(BigDecimal newAmount) {
        this.newAmount = newAmount;
    }
}
