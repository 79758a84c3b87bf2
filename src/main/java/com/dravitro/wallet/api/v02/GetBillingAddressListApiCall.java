/*
 * Binds a GetBillingAddressList request to a ResponseBillingAddressList reply as a version-2
 * ApiCall with ciphered parameters. The response type drops the "Get" prefix, so look it up under
 * that name.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetBillingAddressList;
import com.dravitro.wallet.api.messages.responses.ResponseBillingAddressList;

public class GetBillingAddressListApiCall extends ApiCall<GetBillingAddressList, ResponseBillingAddressList> {

    /**
     * Code "01D" sits next to AddBillingAddressApiCall's "01C", and both use the six-argument
     * super constructor.
     */
    public GetBillingAddressListApiCall(GetBillingAddressList _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "01D",
                "getBillingAddressList",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseBillingAddressList.class);
    }
}
