/*
 * Holds the reply data for the no-pincode variant of accepting a new device. It carries the same
 * six fields as ResponseEnableNewDeviceAccept (session, user and four ValidationJson values), so
 * the two classes differ in type, not in shape. Every accessor is a direct read or write of its
 * field with no checks, and any field left unset stays null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseEnableNewDeviceAcceptNoPincode extends ApiResponse
{

   private SessionJson session;
   private UserJson user;
   /**
    * Despite the class name, pincodeValidation is an ordinary field here that can be set and read,
    * and nothing in this class keeps it null.
    */
   private ValidationJson pincodeValidation;
   private ValidationJson deviceValidation;
   private ValidationJson userValidation;
   private ValidationJson passwordValidationCode;

   public SessionJson getSession()
   {
      return session;
   }

   public void setSession(SessionJson session)
   {
      this.session = session;
   }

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
