/*
 * Authorizes a pending transaction on the server. If a reply arrives, it goes to
 * XPayUtility.recurringPayment with the caller's callback and the askCvv2 flag. Only
 * acceptTransaction is overridden, and the log records entry and each outcome under a tag built
 * from the class name.
 */
package com.dravitro.wallet.core

import android.content.Context

import com.dravitro.utils.debug.Log
import com.dravitro.utils.managers.preferences.PreferencesManager
import com.dravitro.wallet.XPayUtility
import com.dravitro.wallet.api.APIExecutor
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.models.Coordinate
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction
import com.dravitro.wallet.api.messages.responses.ResponseAuthorizeTransaction
import com.dravitro.wallet.db.DbAdapter
import com.dravitro.wallet.domain.AuthorizationCode
import com.dravitro.wallet.domain.Transaction
import com.dravitro.wallet.interfaces.Callback

internal class XPayTransactionCore(context: Context, dbAdapter: DbAdapter, apiExecutor: APIExecutor, preferencesManager: PreferencesManager, authenticationCore: AuthenticationCore) : BaseTransactionCore(context, dbAdapter, apiExecutor, preferencesManager, authenticationCore) {

    override fun acceptTransaction(transaction: Transaction?, creditCardList: List<AuthorizeTransaction.CreditPaymentInfo>?, coordinate: Coordinate?, authorizationCode: AuthorizationCode?, callback: Callback<Long>?, askCvv2: Boolean) {
        Log.d("SAMPLEPAY-WALLET-SDK-SLIM ${XPayTransactionCore::class.java.simpleName}", "> acceptTransaction")


        // If the transaction, card list or authorization code is null, the method returns without
        // ever calling the callback.
        if (transaction != null && creditCardList != null && authorizationCode != null) {
            // The request uses only the transaction's id. Coordinate may be null and is passed as
            // is, with the last argument fixed at true.
            AuthorizeTransaction<ResponseAuthorizeTransaction>(transaction.id, creditCardList, coordinate, authorizationCode, true).execute(context, object : Callback<ResponseAuthorizeTransaction?> {
                override fun success(result: ResponseAuthorizeTransaction?) {
                    Log.d("SAMPLEPAY-WALLET-SDK-SLIM ${XPayTransactionCore::class.java.simpleName}", "< acceptTransaction Success")

                    if (result != null) {
                        XPayUtility.recurringPayment(context, result, transaction, creditCardList, callback, askCvv2)
                    } else {
                        // A successful call with no body becomes GENERIC_ERROR with a null
                        // message.
                        callback?.failure(ErrorCode.GENERIC_ERROR, null)
                    }
                }

                // Server errors are logged with their code and handed to the caller unchanged.
                override fun failure(errorCode: ErrorCode, errorMessage: String?) {
                    Log.d("SAMPLEPAY-WALLET-SDK-SLIM ${XPayTransactionCore::class.java.simpleName}", "< acceptTransaction Failure $errorCode")
                    callback?.failure(errorCode, errorMessage)
                }
            })
        }
    }
}
