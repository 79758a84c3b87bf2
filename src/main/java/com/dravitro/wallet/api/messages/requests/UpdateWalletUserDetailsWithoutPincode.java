/*
 * Carries a user-details update as a session request of type UPDATE_WALLET_USER_DETAILS, expecting
 * a plain ApiResponse back. The only payload is a UserJson exposed through getUser(). It is either
 * handed in ready-made or filled in field by field from a domain User by the second constructor.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.User;

public class UpdateWalletUserDetailsWithoutPincode extends ApiSessionRequest<ApiResponse> {
    /**
     * Starts as an empty UserJson so the User-based constructor can write straight into it; the
     * UserJson constructor replaces it, and passing null there makes getUser() return null.
     */
    private UserJson user = new UserJson();

    public UpdateWalletUserDetailsWithoutPincode(UserJson user) {
        super(RequestType.UPDATE_WALLET_USER_DETAILS);
        this.user = user;
    }

    /**
     * Core identity and address fields are copied unconditionally, so null values on the User
     * become nulls in the payload.
     */
    public UpdateWalletUserDetailsWithoutPincode(User user) {
        super(RequestType.UPDATE_WALLET_USER_DETAILS);
        this.user.setName(user.getName());
        this.user.setSurname(user.getSurname());
        this.user.setAddress(user.getAddress());
        this.user.setCity(user.getCity());
        this.user.setProvince(user.getProvince());
        this.user.setCountry(user.getCountry());
        this.user.setBirthCity(user.getBirthCity());
        this.user.setBirthCountry(user.getBirthCountry());
        // The domain names differ from the payload names: nationalIdNumber goes into ssn and
        // postalCode goes into zipCode.
        this.user.setSsn(user.getNationalIdNumber());
        this.user.setZipCode(user.getPostalCode());
        // The birthday is sent as the result of getTime() rather than as the domain object, and
        // only when it is set.
        if(user.getBirthDay() != null) {
            this.user.setBirthDate(user.getBirthDay().getTime());
        }
        // Spouse and child dates and sexes are copied only when present, so absent ones keep
        // whatever default the fresh UserJson has rather than being overwritten.
        if(user.getBirthDateSpouse() != null) {
            this.user.setBirthDateSpouse(user.getBirthDateSpouse());
        }
        if(user.getBirthDateFirstChild() != null) {
            this.user.setBirthDateFirstChild(user.getBirthDateFirstChild());
        }
        if(user.getBirthDateSecondChild() != null) {
            this.user.setBirthDateSecondChild(user.getBirthDateSecondChild());
        }
        if(user.getBirthDateThirdChild() != null) {
            this.user.setBirthDateThirdChild(user.getBirthDateThirdChild());
        }
        if(user.getBirthDateFourthChild() != null) {
            this.user.setBirthDateFourthChild(user.getBirthDateFourthChild());
        }

        if(user.getSexSpouse() != null) {
            this.user.setSexSpouse(user.getSexSpouse());
        }
        if(user.getSexFirstChild() != null) {
            this.user.setSexFirstChild(user.getSexFirstChild());
        }
        if(user.getSexSecondChild() != null) {
            this.user.setSexSecondChild(user.getSexSecondChild());
        }
        if(user.getSexThirdChild() != null) {
            this.user.setSexThirdChild(user.getSexThirdChild());
        }
        if(user.getSexFourthChild() != null) {
            this.user.setSexFourthChild(user.getSexFourthChild());
        }
    }

    public final UserJson getUser() {
        return user;
    }
}
