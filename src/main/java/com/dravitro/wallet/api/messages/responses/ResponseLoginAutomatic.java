/*
 * Holds the reply data for an automatic login: a session, a user, and device and user
 * ValidationJson values, each behind a plain getter and setter. Unlike ResponseLoginInteractive
 * and ResponseLoginWithPincode, it has no vwKey field, and it has no passwordValidationCode
 * either. Nothing is derived or checked, so any field left unset reads as null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseLoginAutomatic extends ApiResponse {

   private SessionJson session;
   private ValidationJson deviceValidation;
   private ValidationJson userValidation;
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

   public UserJson getUser() {
      return user;
   }

   public void setUser(UserJson user) {
      this.user = user;
   }
}
