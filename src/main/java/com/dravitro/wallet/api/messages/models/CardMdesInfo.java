/*
 * Card token status record whose status getter folds the READY code into the ACTIVE code. equals
 * and hashCode both read status through that getter, so a card stored as READY compares and hashes
 * the same as an otherwise identical ACTIVE card. The three lock flags start false and change only
 * through their setters.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.enums.HceCardStatus;

import java.io.Serializable;
import java.util.Objects;

public class CardMdesInfo implements Serializable {

    private long mdesCardStatus;
    private String tokenUniqueReference;
    private boolean issuerLocked;
    private boolean tokenRequestorLocked;
    private boolean mobilePinLocked;

    /**
     * Starts with status 0 and a null token reference, with every lock flag false.
     */
    public CardMdesInfo() {
        this(0, null);
    }

    public CardMdesInfo(long mdesCardStatus, String tokenUniqueReference) {
        this.mdesCardStatus = mdesCardStatus;
        this.tokenUniqueReference = tokenUniqueReference;
    }

    /**
     * Only the read side is mapped and the field keeps READY, so setting READY and then calling
     * this getter returns the ACTIVE code rather than the value that was set.
     */
    public long getMdesCardStatus() {
        return mdesCardStatus == HceCardStatus.READY.code ? HceCardStatus.ACTIVE.code : mdesCardStatus;
    }

    public void setMdesCardStatus(long mdesCardStatus) {
        this.mdesCardStatus = mdesCardStatus;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    public boolean isIssuerLocked() {
        return issuerLocked;
    }

    public void setIssuerLocked(boolean issuerLocked) {
        this.issuerLocked = issuerLocked;
    }

    public boolean isTokenRequestorLocked() {
        return tokenRequestorLocked;
    }

    public void setTokenRequestorLocked(boolean tokenRequestorLocked) {
        this.tokenRequestorLocked = tokenRequestorLocked;
    }

    public boolean isMobilePinLocked() {
        return mobilePinLocked;
    }

    public void setMobilePinLocked(boolean mobilePinLocked) {
        this.mobilePinLocked = mobilePinLocked;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardMdesInfo)) {
            return false;
        }

        CardMdesInfo oCard = (CardMdesInfo)o;
        // Token references match when both are null or when they are equal by String.equals;
        // status is compared through the getter so that equals agrees with hashCode.
        return oCard.getMdesCardStatus() == this.getMdesCardStatus()
                && ((oCard.tokenUniqueReference ==  this.tokenUniqueReference)
                || (oCard.tokenUniqueReference != null && oCard.tokenUniqueReference.equals(tokenUniqueReference)))
                && oCard.issuerLocked == this.issuerLocked
                && oCard.tokenRequestorLocked == this.tokenRequestorLocked
                && oCard.mobilePinLocked == this.mobilePinLocked;
    }

    @Override
    public int hashCode() {
        // Hashes the mapped status, so two objects that are equal under equals also get equal
        // hashes.
        return Objects.hash(getMdesCardStatus(), tokenUniqueReference, issuerLocked, tokenRequestorLocked, mobilePinLocked);
    }
}
