package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCheckVatCodeGetYourBill;

/**
 * Session request with no fields of its own; its ApiCall gives the method.
 */
public class CheckVatCodeGetYourBill extends ApiSessionRequest<ResponseCheckVatCodeGetYourBill> {

    public CheckVatCodeGetYourBill() {
        super(RequestType.NONE);
    }
}
