package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.base.ApiResponse;

/**
 * Session request with no fields of its own; its ApiCall gives the method.
 */
public class SetDeviceFingerprint extends ApiSessionRequest<ApiResponse> {

    public SetDeviceFingerprint() {
        super(RequestType.NONE);
    }
}
