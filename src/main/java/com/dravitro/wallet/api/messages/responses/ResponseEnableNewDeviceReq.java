/*
 * Carries one int, verificationBy, through a plain getter and setter. It reads 0 until set, and no
 * values are checked here.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseEnableNewDeviceReq extends ApiResponse {

   private int verificationBy;

   public int getVerificationBy() {
      return verificationBy;
   }

   public void setVerificationBy(int verificationBy) {
      this.verificationBy = verificationBy;
   }
}
