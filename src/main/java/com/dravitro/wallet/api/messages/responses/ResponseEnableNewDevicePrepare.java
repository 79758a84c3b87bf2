/*
 * Holds only a user for the new-device prepare step; its final accessors stop subclasses from
 * overriding how it is read or stored.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;

public class ResponseEnableNewDevicePrepare extends ApiResponse
{
   private UserJson user;

   public final UserJson getUser()
   {
      return user;
   }

   public final void setUser(UserJson user)
   {
      this.user = user;
   }
}
