/*
 * Session request for device information, tagged with the NONE request type and carrying one
 * integer flag, withKeyset.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetDeviceMdesInfo;

public class GetDeviceMdesInfo extends ApiSessionRequest<ResponseGetDeviceMdesInfo> {

    private int withKeyset;

    /**
     * Delegates with 0, so an instance built without arguments has withKeyset equal to 0.
     */
    public GetDeviceMdesInfo() {
        this(0);
    }

    public GetDeviceMdesInfo(int withKeyset) {
        super(RequestType.NONE);
        this.withKeyset = withKeyset;
    }

    public int getWithKeyset() {
        return withKeyset;
    }

    public void setWithKeyset(int withKeyset) {
        this.withKeyset = withKeyset;
    }
}
