/*
 * Response that carries one TransactionJson and one CreditCardJson. Both fields start as new empty
 * model objects, so each getter returns a non-null object until a setter replaces it.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;

public class ResponseTransactionDetail extends ApiResponse {

    private TransactionJson transaction = new TransactionJson();
    private CreditCardJson creditCard = new CreditCardJson();

    public ResponseTransactionDetail() {

    }

    public TransactionJson getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionJson transaction) {
        this.transaction = transaction;
    }

    public CreditCardJson getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCardJson creditCard) {
        this.creditCard = creditCard;
    }

}
