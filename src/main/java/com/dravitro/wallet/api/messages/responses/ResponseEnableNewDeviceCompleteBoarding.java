/*
 * Holds the reply data for completing new-device boarding: a user and four ValidationJson values
 * behind getter and setter pairs. It matches ResponseEnableNewDeviceAccept minus the session
 * field, so this step's reply offers no session to read. No field is checked or derived, and each
 * stays null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseEnableNewDeviceCompleteBoarding extends ApiResponse
{
    private UserJson user;
    /**
     * The four ValidationJson fields are independent of each other, and setting one never touches
     * another.
     */
    private ValidationJson pincodeValidation;
    private ValidationJson deviceValidation;
    private ValidationJson userValidation;
    private ValidationJson passwordValidationCode;

    public UserJson getUser()
    {
        return user;
    }

    public void setUser(UserJson user)
    {
        this.user = user;
    }

    public ValidationJson getPincodeValidation()
    {
        return pincodeValidation;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation)
    {
        this.pincodeValidation = pincodeValidation;
    }

    public ValidationJson getDeviceValidation()
    {
        return deviceValidation;
    }

    public void setDeviceValidation(ValidationJson deviceValidation)
    {
        this.deviceValidation = deviceValidation;
    }

    public ValidationJson getUserValidation()
    {
        return userValidation;
    }

    public void setUserValidation(ValidationJson userValidation)
    {
        this.userValidation = userValidation;
    }

    public ValidationJson getPasswordValidationCode()
    {
        return passwordValidationCode;
    }

    public void setPasswordValidationCode(ValidationJson passwordValidationCode)
    {
        this.passwordValidationCode = passwordValidationCode;
    }
}
