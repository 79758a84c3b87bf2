/*
 * Session request that sends one log string, fixed at construction, and expects only the generic
 * ApiResponse back.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class PrintLog extends ApiSessionRequest<ApiResponse> {

    private final String log;

    public PrintLog(String log) {
        super(RequestType.PRINT_LOG);
        this.log = log;
    }

    public String getLog() {
        return log;
    }

}
