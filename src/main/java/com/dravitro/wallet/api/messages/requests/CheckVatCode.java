package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCheckVatCode;

/**
 * Session request with no fields of its own; its ApiCall gives the method.
 */
public class CheckVatCode extends ApiSessionRequest<ResponseCheckVatCode> {

    public CheckVatCode() {
        super(RequestType.NONE);
    }
}
