/*
 * Read-only view of one transaction as the server sends it; every field has a getter and none has
 * a setter. Primitive fields read 0 or false when absent. The boxed fields stay null instead, so a
 * caller can tell a missing value from a real zero or false.
 */
package com.dravitro.wallet.api.messages.models;

/**
 * The server's transaction. The amount is in minor units (decimalDigits of them), the status is a
 * TransactionStatus id, the timestamps are epoch milliseconds.
 */
public class TransactionJson {
    private long id;
    /**
     * Zero when missing, which as epoch milliseconds is the epoch itself, not a real creation
     * time.
     */
    private long creationTimestamp;
    private long lastUpdateTimestamp;
    private String currency;
    /**
     * Example: amount 1250 with decimalDigits 2 is 12.50 in the given currency; the same 1250 with
     * decimalDigits 0 is 1250.
     */
    private long amount;
    private int decimalDigits;
    /**
     * Kept as the raw id; nothing in this class converts it.
     */
    private int status;
    private String statusDescription;
    private String alias;
    private String merchantName;
    private String shortDescription;
    private String description;
    private String receipt;
    private boolean recurringPayment;
    private boolean startRecurringPayment;
    /**
     * Boxed: null means the server sent no value, which is distinct from false.
     */
    private Boolean requiredShippingAddress;
    /**
     * Null when absent, unlike the primitive status, which falls back to 0.
     */
    private Integer paymentChannel;
    private OrderData orderData;
    private Integer externalStatus;
    private String webUrl;
    private String returnUrl;

    public long getId() {
        return id;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public String getCurrency() {
        return currency;
    }

    public long getAmount() {
        return amount;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public int getStatus() {
        return status;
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

    /**
     * Returns a Boolean that may be null; using it directly in an if or with ! throws
     * NullPointerException on null.
     */
    public Boolean isRequiredShippingAddress() {
        return requiredShippingAddress;
    }

    /**
     * May return null; unboxing it into an int throws NullPointerException in that case.
     */
    public Integer getPaymentChannel() {
        return paymentChannel;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    /**
     * Null when the server omits it.
     */
    public Integer getExternalStatus() {
        return externalStatus;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
