/*
 * Holds the reply to a card eligibility check as plain fields with accessors. It adds
 * getDecodedMdesTACData, which derives text from the Base64-encoded mdesTACData while the field
 * itself keeps the encoded form.
 */
package com.dravitro.wallet.api.messages.responses;

import android.util.Base64;

import com.dravitro.wallet.api.messages.base.ApiResponse;

import java.io.UnsupportedEncodingException;

public class ResponseMdesEligibilityCheck extends ApiResponse {

    private long creditCardId;
    private String eligibilityReceipt;
    /**
     * Stored as a raw long; this class neither converts it nor compares it against any clock.
     */
    private long eligibilityExpirationTimestamp;
    private int mdesCardStatus;
    private String mdesTACMimeType;
    private String mdesTACData;

    public long getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getEligibilityReceipt() {
        return eligibilityReceipt;
    }

    public void setEligibilityReceipt(String eligibilityReceipt) {
        this.eligibilityReceipt = eligibilityReceipt;
    }

    public long getEligibilityExpirationTimestamp() {
        return eligibilityExpirationTimestamp;
    }

    public void setEligibilityExpirationTimestamp(long eligibilityExpirationTimestamp) {
        this.eligibilityExpirationTimestamp = eligibilityExpirationTimestamp;
    }

    public int getMdesCardStatus() {
        return mdesCardStatus;
    }

    public void setMdesCardStatus(int mdesCardStatus) {
        this.mdesCardStatus = mdesCardStatus;
    }

    public String getMdesTACMimeType() {
        return mdesTACMimeType;
    }

    public void setMdesTACMimeType(String mdesTACMimeType) {
        this.mdesTACMimeType = mdesTACMimeType;
    }

    public String getMdesTACData() {
        return mdesTACData;
    }

    public void setMdesTACData(String mdesTACData) {
        this.mdesTACData = mdesTACData;
    }

    /**
     * Decodes with Base64.DEFAULT, then reads the bytes as UTF-8, so a stored "aGk=" yields "hi".
     * A null field returns null, and malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public String getDecodedMdesTACData() {
        try {
            return mdesTACData != null ? new String(Base64.decode(mdesTACData, Base64.DEFAULT), "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            // Only UnsupportedEncodingException is handled: the trace is printed and the method
            // falls through to return null, which callers cannot tell apart from a null field.
            e.printStackTrace();
        }
        return null;
    }
}
