/*
 * Copies a domain User into UserJson field by field, the same way UpdateUserDetails does. It is
 * sent through the pincode-validating base with the UPDATE_WALLET_USER_DETAILS type, so it needs
 * an authorization code. Three values are renamed: national id number to ssn, postal code to
 * zipCode and birthday to birthDate.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.User;

public class UpdateWalletUserDetails extends ApiSessionPincodeValidationRequest<ApiResponse> {

    private final UserJson user;

    public UpdateWalletUserDetails(User userDetails, AuthorizationCode authCode) {
        super(RequestType.UPDATE_WALLET_USER_DETAILS, authCode);
        this.user = new UserJson();
        user.setName(userDetails.getName());
        user.setSurname(userDetails.getSurname());
        user.setAddress(userDetails.getAddress());
        user.setCity(userDetails.getCity());
        user.setProvince(userDetails.getProvince());
        user.setCountry(userDetails.getCountry());
        // A null birthday leaves birthDate unset instead of throwing, and otherwise the number
        // from getTime() is stored.
        if(userDetails.getBirthDay() != null) {
            user.setBirthDate(userDetails.getBirthDay().getTime());
        }
        user.setBirthCity(userDetails.getBirthCity());
        user.setBirthCountry(userDetails.getBirthCountry());
        user.setSsn(userDetails.getNationalIdNumber());
        user.setZipCode(userDetails.getPostalCode());
    }

    public final UserJson getUser() {
        return user;
    }
}
