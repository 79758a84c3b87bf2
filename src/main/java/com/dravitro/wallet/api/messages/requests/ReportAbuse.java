/*
 * Reports abuse on one transaction, holding its id, an int abuse code and a free-text description.
 * All three are fixed at construction and sent through the pincode-validating session base with
 * the REPORT_ABUSE type.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class ReportAbuse extends ApiSessionPincodeValidationRequest<ApiResponse> {
    private final long transactionId;
    private final int abuse;
    private final String description;

    public ReportAbuse(long transactionId, int abuse, String description, AuthorizationCode authCode) {
        super(RequestType.REPORT_ABUSE, authCode);
        this.transactionId = transactionId;
        this.abuse = abuse;
        this.description = description;
    }

    public final long getTransactionId() {
        return transactionId;
    }

    /**
     * Returns the abuse code exactly as the constructor received it.
     */
    public final int getAbusse() {
        return abuse;
    }

    public final String getDescription() {
        return description;
    }
}
