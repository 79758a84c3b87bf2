/*
 * Holds the reply data for a pincode login: a session, a user and four ValidationJson values,
 * including vwKey and passwordValidationCode. It is the widest of the three login replies,
 * containing every field of ResponseLoginInteractive plus passwordValidationCode. All accessors
 * are direct field reads and writes with no validation, so unset fields read as null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseLoginWithPincode extends ApiResponse {

   private SessionJson session;
   private ValidationJson deviceValidation;
   private ValidationJson userValidation;
   /**
    * Set independently of the other validations; nothing here fills it, so a reader must allow for
    * null.
    */
   private ValidationJson passwordValidationCode;
   private UserJson user;
   private ValidationJson vwKey;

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

   public UserJson getUser() {
      return user;
   }

   public void setUser(UserJson user) {
      this.user = user;
   }

   public ValidationJson getVwKey() {
      return vwKey;
   }

   public void setVwKey(ValidationJson vwKey) {
      this.vwKey = vwKey;
   }

   public ValidationJson getPasswordValidationCode() {
      return passwordValidationCode;
   }

   public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
      this.passwordValidationCode = passwordValidationCode;
   }
}
