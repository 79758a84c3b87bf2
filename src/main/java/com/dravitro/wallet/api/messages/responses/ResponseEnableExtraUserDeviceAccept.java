/*
 * Holds the reply data for accepting an extra user device: a session and two ValidationJson
 * values, each exposed through a plain getter and setter pair on top of what ApiResponse already
 * carries. Nothing is checked or derived, so every field stays null until its setter runs.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseEnableExtraUserDeviceAccept extends ApiResponse {

   private SessionJson session;
   private ValidationJson deviceValidation;
   private ValidationJson userValidation;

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
}
