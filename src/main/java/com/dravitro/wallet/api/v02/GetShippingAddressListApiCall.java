/*
 * Declares the version 2 call that sends a GetShippingAddressList request and reads the reply as
 * ResponseShippingAddressList, with every protocol argument fixed in the constructor.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetShippingAddressList;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;

/**
 * Get list of shipping address apiCall
 */
public class GetShippingAddressListApiCall extends ApiCall<GetShippingAddressList, ResponseShippingAddressList> {
    public GetShippingAddressListApiCall(GetShippingAddressList data) {
        // Code "016", the name "getShippingAddressList" and ciphered parameters are fixed here, so
        // a caller supplies only the request data.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "016", "getShippingAddressList",
                ParameterType.PARAMETER_CIPHERED, data, ResponseShippingAddressList.class);
    }
}
