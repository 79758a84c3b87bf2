/*
 * Adds a credit card through the remote add-card call. On success it completes the caller's card,
 * starts XPay verification and stores the parsed card. Every public overload funnels into
 * saveCreditCard_internal, which blanks the CVV before the request and restores it on both
 * outcomes. On success the caller's callback goes to XPayUtility.verifyXPayCard, while an
 * AddCreditCardTask does the insert through the shared dbAdapter.
 */
package com.dravitro.wallet.core

import android.app.Activity
import android.content.Context

import com.dravitro.utils.managers.events.EventManager
import com.dravitro.utils.managers.preferences.PreferencesManager
import com.dravitro.utils.security.DigitUtils
import com.dravitro.wallet.XPayUtility
import com.dravitro.wallet.api.APIExecutor
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.requests.AddCreditCardNew
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard
import com.dravitro.wallet.api.v02.AddCreditCardApiCall
import com.dravitro.wallet.db.DbAdapter
import com.dravitro.wallet.domain.AuthorizationCode
import com.dravitro.wallet.domain.CreditCard
import com.dravitro.wallet.domain.Stripe
import com.dravitro.wallet.interfaces.Callback

internal class XPayInstrumentCore(context: Context,
                                  dbAdapter: DbAdapter,
                                  apiExecutor: APIExecutor,
                                  preferencesManager: PreferencesManager,
                                  eventManager: EventManager) : BaseInstrumentCore(context, dbAdapter, apiExecutor, preferencesManager, eventManager) {

    /**
     * Uses the context held by the base class and passes no analytics hook.
     */
    override fun saveCreditCard(creditCard: CreditCard?, panPositions: Array<Int>?, panStripe: Stripe?, authorizationCode: AuthorizationCode?, callback: Callback<ResponseAddCreditCard>?) {
        saveCreditCard_internal(context, creditCard, panPositions, panStripe, authorizationCode, callback, null)
    }

    /**
     * With a null activity nothing runs and the callback is never called, so the caller gets no
     * reply.
     */
    override fun saveCreditCard(activity: Activity?, creditCard: CreditCard?, panPositions: Array<Int>?, panStripe: Stripe?, authorizationCode: AuthorizationCode?, callback: Callback<ResponseAddCreditCard>?) {
        activity?.let { saveCreditCard_internal(activity, creditCard, panPositions, panStripe, authorizationCode, callback, null) }
    }

    /**
     * Works like the overload above, but analyticFunction runs once, just before verification,
     * when the call succeeds with full data.
     */
    override fun saveCreditCard(activity: Activity?, creditCard: CreditCard?, panPositions: Array<Int>?, panStripe: Stripe?, authorizationCode: AuthorizationCode?, callback: Callback<ResponseAddCreditCard>?, analyticFunction: (() -> Unit)?) {
        activity?.let { saveCreditCard_internal(activity, creditCard, panPositions, panStripe, authorizationCode, callback, analyticFunction) }
    }

    private fun saveCreditCard_internal(context: Context, creditCard: CreditCard?, panPositions: Array<Int>?, panStripe: Stripe?, authorizationCode: AuthorizationCode?, callback: Callback<ResponseAddCreditCard>?, analyticFunction: (() -> Unit)?) {

        // The CVV is left out of the add-card request and restored once the call succeeds
        var cvv = creditCard?.cvv
        // The captured cvv variable is the only copy while the request is in flight, and both
        // callback branches write it back.
        creditCard?.cvv = ""

        apiExecutor.execute(AddCreditCardApiCall(AddCreditCardNew(creditCard, panPositions, panStripe, authorizationCode)), object : Callback<ResponseAddCreditCard> {
            override fun success(result: ResponseAddCreditCard?) {
                var parsedCard = result?.creditCardParsed
                // The card's PAN is rebuilt from panPositions, and the contract comes from the
                // parsed card. The contract becomes null when the reply has none.
                creditCard?.pan = DigitUtils.cucpeToString(panPositions)

                creditCard?.contract = parsedCard?.contract

                creditCard?.cvv = cvv

                val terminalConfig = result?.terminalConfig

                // A null callback also lands in the else branch, where the failure call does
                // nothing, so without a callback the card is neither verified nor stored.
                if (terminalConfig != null && creditCard != null && callback != null) {
                    analyticFunction?.invoke()

                    XPayUtility.verifyXPayCard(context, terminalConfig, creditCard, result, callback)


                    // The insert task starts only after verifyXPayCard returns, and it stores the
                    // server's parsed card, not the caller's card object.
                    BaseInstrumentCore.AddCreditCardTask(object : BaseInstrumentCore.OnPostExecuteAddCard {
                        override fun onPostExecute(result: ResponseAddCreditCard) {
                            dbAdapter.insertCreditCard(result.creditCardParsed)
                        }
                    }).execute(result)
                } else {
                    // A missing reply or terminal config ends up here after the PAN, contract and
                    // CVV were already written back to the card.
                    callback?.failure(ErrorCode.GENERIC_ERROR, "")
                }
            }

            // Errors from the add-card call are passed on unchanged. No card is stored, and the
            // caller's card gets its CVV back for a retry.
            override fun failure(errorCode: ErrorCode?, errorMessage: String?) {
                creditCard?.cvv = cvv
                callback?.failure(errorCode, errorMessage)
            }
        })
    }
}
