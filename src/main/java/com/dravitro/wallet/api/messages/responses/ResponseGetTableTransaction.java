/*
 * Holds a single TransactionJson for a table-transaction reply. It is returned exactly as last
 * set, and is null before any set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.TransactionJson;

public class ResponseGetTableTransaction extends ApiResponse
{

   private TransactionJson transaction;

   public TransactionJson getTransaction()
   {
      return transaction;
   }

   public void setTransaction(TransactionJson transaction)
   {
      this.transaction = transaction;
   }

}
