/*
 * Nests a single pincodeValidation inside ResetPinCodeJson rather than holding it directly.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseResetPinCode extends ApiResponse {

   private ResetPinCodeJson resetPinCode;

   /**
    * A non-static inner class, so creating one needs an enclosing ResponseResetPinCode instance,
    * as in outer.new ResetPinCodeJson().
    */
   public class ResetPinCodeJson {
      private ValidationJson pincodeValidation;

      public ValidationJson getPincodeValidation() {
         return pincodeValidation;
      }

      public void setPincodeValidation(ValidationJson pincodeValidation) {
         this.pincodeValidation = pincodeValidation;
      }
   }

   /**
    * The accessor pair uses the name resetPinCodeJson, while the field is named resetPinCode.
    */
   public ResetPinCodeJson getResetPinCodeJson() {
      return resetPinCode;
   }

   public void setResetPinCodeJson(ResetPinCodeJson resetPinCode) {
      this.resetPinCode = resetPinCode;
   }

}
