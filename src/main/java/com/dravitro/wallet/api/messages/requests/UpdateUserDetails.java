/*
 * Turns a domain User into the UserJson of a session request with the UPDATE_USER_DETAILS type,
 * copying name, address, birth and identity fields one by one. Some names change on the way: the
 * national id number goes to ssn, the postal code to zipCode and the birthday to birthDate.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.User;

public class UpdateUserDetails extends ApiSessionRequest<ApiResponse> {

    private final UserJson user;

    public UpdateUserDetails(User userDetails) {
        super(RequestType.UPDATE_USER_DETAILS);
        this.user = new UserJson();
        user.setName(userDetails.getName());
        user.setSurname(userDetails.getSurname());
        user.setAddress(userDetails.getAddress());
        user.setCity(userDetails.getCity());
        user.setProvince(userDetails.getProvince());
        user.setCountry(userDetails.getCountry());
        // The birthday is sent as the number its getTime() returns, and birthDate is left unset
        // when the birthday is null. Without this check, a missing birthday would throw
        // NullPointerException.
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
