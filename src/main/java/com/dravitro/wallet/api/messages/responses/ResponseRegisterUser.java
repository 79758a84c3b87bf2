/*
 * Holds the reply data for user registration: a session and five ValidationJson values, namely
 * pincode, device, user, password code and vwKey. Unlike the login replies, it carries no user
 * object. Each accessor reads or writes one field directly, so fields never set stay null and
 * nothing is checked on the way in.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseRegisterUser extends ApiResponse {

   private SessionJson session;
   private ValidationJson pincodeValidation;
   private ValidationJson deviceValidation;
   private ValidationJson userValidation;
   private ValidationJson passwordValidationCode;

   /**
    * Set and read on its own, like vwKey in ResponseLoginInteractive and ResponseLoginWithPincode;
    * nothing here ties it to the session.
    */
   private ValidationJson vwKey;

   public SessionJson getSession() {
      return session;
   }

   public void setSession(SessionJson session) {
      this.session = session;
   }

   public ValidationJson getPincodeValidation() {
      return pincodeValidation;
   }

   public void setPincodeValidation(ValidationJson pincodeValidation) {
      this.pincodeValidation = pincodeValidation;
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

   public ValidationJson getPasswordValidationCode() {
      return passwordValidationCode;
   }

   public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
      this.passwordValidationCode = passwordValidationCode;
   }

   public ValidationJson getVwKey() {
      return vwKey;
   }

   public void setVwKey(ValidationJson vwKey) {
      this.vwKey = vwKey;
   }

}
