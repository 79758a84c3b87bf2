/*
 * Declares the version 2 call that sends a PrintLog request with ciphered parameters and reads
 * only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.PrintLog;

/**
 * Print log api call
 */
public class PrintLogApiCall extends ApiCall<PrintLog, ApiResponse> {
    public PrintLogApiCall(PrintLog data) {
        // Returns the plain ApiResponse, yet uses the six-argument super constructor rather than
        // the true, true form the other ApiResponse calls use.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "217", "printLog",
                ParameterType.PARAMETER_CIPHERED, data, ApiResponse.class);
    }
}
