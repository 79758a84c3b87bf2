/*
 * Builds the request that authorizes a transaction from a transaction id, one CreditPaymentInfo
 * per card, a Coordinate and an xpay flag. The constructors hand RequestType.AUTHORIZE_TRANSACTION
 * and the authorization code to ApiSessionPincodeValidationRequest, and the four own fields are
 * final and set once. CreditPaymentInfo has no constructor of its own, so each entry is filled
 * through its setters. The type parameter R lets the caller choose which ApiResponse subclass the
 * reply is read as.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Coordinate;
import com.dravitro.wallet.domain.AuthorizationCode;

import java.util.List;

/**
 * Pays a transaction with the given cards; the pincode authorizes it. In the XPay flow the reply
 * also carries the terminal to finish the payment on.
 */
public class AuthorizeTransaction<R extends ApiResponse> extends ApiSessionPincodeValidationRequest<R> {
    private final long transactionId;
    private final List<CreditPaymentInfo> creditPaymentInfo;
    private final Coordinate coordinate;
    /**
     * False unless the five-argument constructor is called with true.
     */
    private final boolean xpay;

    public AuthorizeTransaction(long transactionId, List<CreditPaymentInfo> creditPaymentInfo, Coordinate coordinate,
                                AuthorizationCode authorizationCode) {
        // Leaves xpay false, so requests built this way take the plain, non-XPay flow.
        this(transactionId, creditPaymentInfo, coordinate, authorizationCode, false);
    }

    public AuthorizeTransaction(long transactionId, List<CreditPaymentInfo> creditPaymentInfo, Coordinate coordinate,
                                AuthorizationCode authorizationCode, boolean xpay) {
        super(RequestType.AUTHORIZE_TRANSACTION, authorizationCode);
        this.transactionId = transactionId;
        this.creditPaymentInfo = creditPaymentInfo;
        this.coordinate = coordinate;
        this.xpay = xpay;
    }

    /**
     * One card's share of the payment: the amount in minor units, its currency, the card's CVV and
     * the validation the server gave the card.
     */
    public static class CreditPaymentInfo {
        private long creditCardId;
        private String cvv2;
        private long amount;
        /**
         * Number of decimal places in amount; with 2, an amount of 1050 stands for 10.50 of the
         * currency.
         */
        private int decimalDigits;
        private String currency;
        /**
         * Held as a DataJson object that wraps one data string, not as a bare string.
         */
        private DataJson creditcardValidation;

        public long getCreditCardId() {
            return creditCardId;
        }

        public void setCreditCardId(long creditCardId) {
            this.creditCardId = creditCardId;
        }

        public String getCvv2() {
            return cvv2;
        }

        public void setCvv2(String cvv2) {
            this.cvv2 = cvv2;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setDecimalDigits(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCreditcardValidation(DataJson creditcardValidation) {
            this.creditcardValidation = creditcardValidation;
        }

        /**
         * Wrapper around a single string, written only through setData.
         */
        public static class DataJson {
            private String data;

            public void setData(String data) {
                this.data = data;
            }
        }
    }
}
