/*
 * Submits payment of an existing transaction with a chosen credit card, guarded by the
 * pincode-validating session base. The constructor takes the authorization code first, then the
 * long transaction id, then the int card id.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class SubmitPaymentExternalService extends ApiSessionPincodeValidationRequest<ApiResponse> {
    private final long idTransaction;
    private final int idCreditCard;

    public SubmitPaymentExternalService(AuthorizationCode authCode, long idTransaction, int idCreditCard) {
        super(RequestType.SUBMIT_PAYMENT_EXTERNAL_SERVICE, authCode);
        this.idTransaction = idTransaction;
        this.idCreditCard = idCreditCard;
    }

    public long getIdTransaction() {
        return this.idTransaction;
    }

    public int getIdCreditCard() {
        return this.idCreditCard;
    }
}
