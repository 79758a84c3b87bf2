package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.PhoneNumber;


/**
 * Who is checked before registering: e-mail, password and phone.
 */
public class UserPreRegistrationJson {
    private final String email;
    private final String pwd;
    private final PhoneNumber cellphone;

    public UserPreRegistrationJson(String email, String pwd, PhoneNumber cellphone) {
        this.email = email;
        this.pwd = pwd;
        this.cellphone = cellphone;
    }
}
