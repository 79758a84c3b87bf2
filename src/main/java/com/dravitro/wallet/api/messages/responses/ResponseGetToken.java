package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseGetToken extends ApiResponse {

   /**
    * These fields have package access rather than private, so other classes in this package can
    * read or write them directly without the setters.
    */
   String moduleName;
   String token;
   /**
    * @return the moduleName
    */
   public String getModuleName() {
      return moduleName;
   }

   /**
    * @param moduleName the moduleName to set
    */
   public void setModuleName(String moduleName) {
      this.moduleName = moduleName;
   }

   /**
    * @return the token
    */
   public String getToken() {
      return token;
   }

   /**
    * @param token the token to set
    */
   public void setToken(String token) {
      this.token = token;
   }
}
