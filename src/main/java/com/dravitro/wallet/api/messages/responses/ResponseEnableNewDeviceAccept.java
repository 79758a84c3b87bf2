/*
 * Holds the reply data for accepting a new device: a session, a user and four ValidationJson
 * values. Next to ResponseEnableExtraUserDeviceAccept, it adds pincodeValidation,
 * passwordValidationCode and user to the same session, device and user validation fields. Each
 * field is reached only through its own getter and setter, with no checks or derived values, so a
 * field stays null until its setter is called.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseEnableNewDeviceAccept extends ApiResponse {

   private SessionJson session;
   private ValidationJson deviceValidation;
   private ValidationJson userValidation;
   private ValidationJson pincodeValidation;

   private ValidationJson passwordValidationCode;

   /**
    * The user object travels alongside the validations and is read separately through getUser;
    * nothing in this class links it to the session.
    */
   private UserJson user;

   public SessionJson getSession() {
      return session;
   }

   public void setSession(SessionJson session) {
      this.session = session;
   }

   public ValidationJson getDeviceValidation() {
      return deviceValidation;
   }

   public void setDeviceValidation(ValidationJson deviceValidation) {
      this.deviceValidation = deviceValidation;
   }

   public ValidationJson getUserValidation() {
      return userValidation;
   }

   public void setUserValidation(ValidationJson userValidation) {
      this.userValidation = userValidation;
   }

   public ValidationJson getPincodeValidation() {
      return pincodeValidation;
   }

   public void setPincodeValidation(ValidationJson pincodeValidation) {
      this.pincodeValidation = pincodeValidation;
   }

   public ValidationJson getPasswordValidationCode() {
      return passwordValidationCode;
   }

   public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
      this.passwordValidationCode = passwordValidationCode;
   }

   public UserJson getUser() {
      return user;
   }

   public void setUser(UserJson user) {
      this.user = user;
   }
}
