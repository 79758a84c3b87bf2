/*
 * Holds the reply data for an interactive login: a session, a user, device and user ValidationJson
 * values, and a vwKey. It has the fields of ResponseLoginAutomatic plus vwKey, and lacks the
 * passwordValidationCode that ResponseLoginWithPincode adds. Each accessor reads or writes one
 * field with no checks, leaving unset fields null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseLoginInteractive extends ApiResponse
{

   private SessionJson session;
   private ValidationJson deviceValidation;
   private ValidationJson userValidation;
   private UserJson user;
   /**
    * vwKey is a ValidationJson like the other codes, and it is set and read independently of them.
    */
   private ValidationJson vwKey;

   public SessionJson getSession()
   {
      return session;
   }

   public void setSession(SessionJson session)
   {
      this.session = session;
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

   public UserJson getUser()
   {
      return user;
   }

   public void setUser(UserJson user)
   {
      this.user = user;
   }

   public ValidationJson getVwKey()
   {
      return vwKey;
   }

   public void setVwKey(ValidationJson vwKey)
   {
      this.vwKey = vwKey;
   }

}
