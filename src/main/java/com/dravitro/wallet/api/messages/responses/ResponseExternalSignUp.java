/*
 * Holds the reply data for an external sign-up: a device, a session, a user and two ValidationJson
 * values. Among these responses, only this one carries a Device. Its other fields mirror those of
 * ResponseLoginAutomatic. All accessors read or write one field directly with no checks, so unset
 * fields stay null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseExternalSignUp extends ApiResponse {

   private Device device;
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

   /**
    * Returns the Device exactly as stored by setDevice, or null if it was never set.
    */
   public Device getDevice() {
      return device;
   }

   public void setDevice(Device device) {
      this.device = device;
   }
}
