/*
 * Runs card verification and recurring payments through the XPay library and reports the outcomes
 * to the wallet backend via Sparkling18Core. Each public entry point builds a fresh XPay client
 * with configXPay, then chains two XPay calls: a nonce request, then the operation that uses that
 * nonce, started inside the first call's success callback. A successful card check adds the card's
 * contract to the verified-contract list kept by Sparkling18Core and sends that list out. Payment
 * outcomes go through notifyTransactions, which can fetch the transaction detail before the
 * caller's callback fires. Shared state lives in Sparkling18Core and in the class-level
 * XPay.macConfig.
 */
package com.dravitro.wallet

import android.content.Context
import android.util.Log

import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.models.TerminalConfig
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction
import com.dravitro.wallet.api.messages.requests.NotifyUpdatedTransactions
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard
import com.dravitro.wallet.api.messages.responses.ResponseAuthorizeTransaction
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail
import com.dravitro.wallet.domain.CreditCard
import com.dravitro.wallet.domain.Transaction
import com.dravitro.wallet.enums.XPayError
import com.dravitro.wallet.enums.XPayTransactionStatus
import com.dravitro.wallet.interfaces.Callback

import it.evroza.xpay.CallBacks.ApiResponseCallback
import it.evroza.xpay.Models.Card
import it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaRequest
import it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiVerificaCarta3DSRequest
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSRequest
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiPagamentoRicorrente3DSRequest
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiVerificaCarta3DSResponse
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiPagamentoRicorrente3DSResponse
import it.evroza.xpay.Utils.EnvironmentUtils
import it.evroza.xpay.XPay

import java.util.ArrayList
import java.util.Calendar

/**
 * Holds no state of its own; every member is in the companion object, so callers use
 * XPayUtility.methodName without an instance.
 */
class XPayUtility {
    companion object {

        /**
         * Builds an XPay client bound to secretKey and points each of its nine service groups at
         * the same environment. If any step throws, it prints the stack trace and returns null;
         * both callers treat null as a failure and make no network call.
         */
        private fun configXPay(context: Context, secretKey: String, xPayEnvironment: EnvironmentUtils.Environment): XPay? {
            try {
                val xPayLib = XPay(context, secretKey)

                xPayLib.BackOffice.setEnvironment(xPayEnvironment)
                xPayLib.GestioneContratti.setEnvironment(xPayEnvironment)
                xPayLib.PagamentiSincroni.setEnvironment(xPayEnvironment)
                xPayLib.ControlliSicurezza.setEnvironment(xPayEnvironment)
                xPayLib.HostedPayments.setEnvironment(xPayEnvironment)
                xPayLib.PrimiPagamentiRecurring.setEnvironment(xPayEnvironment)
                xPayLib.Ricorrenze.setEnvironment(xPayEnvironment)
                xPayLib.FrontOffice.setEnvironment(xPayEnvironment)
                xPayLib.Varie.setEnvironment(xPayEnvironment)

                // macConfig is reached through the XPay class rather than xPayLib, so these MAC
                // settings are shared by every XPay instance and are set again on each configXPay
                // call.
                XPay.macConfig.setOnlyValues(false)
                XPay.macConfig.setExternalSeparator("")
                XPay.macConfig.setInternalSeparator("=")
                XPay.macConfig.setAlgorithm("SHA1")
                XPay.macConfig.setUppercase(false)
                XPay.macConfig.setUrlEncode(false)
                XPay.macConfig.setBase64Encode(false)

                return xPayLib
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Verifies a newly added card: it requests a verification nonce for the card's PAN, expiry
         * and CVV, then runs the 3DS verification with that nonce, the card contract and the
         * terminal group. Only when both steps succeed is the contract recorded and
         * responseAddCreditCard handed back unchanged. An XPay error at either step yields
         * XPAY_ERROR with the library's message text.
         */
        fun verifyXPayCard(
            context: Context,
            terminalConfig: TerminalConfig,
            creditCard: CreditCard,
            responseAddCreditCard: ResponseAddCreditCard,
            callback: Callback<ResponseAddCreditCard>
        ) {
            Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "verifyXPayCard")

            val xPayLib = configXPay(context, terminalConfig.secretKey, Sparkling18Core.getxPayEnvironment())

            if (xPayLib != null) {
                val calendarExp = Calendar.getInstance()
                // Start from the first day so changing year/month cannot roll over into the next month
                calendarExp[Calendar.DAY_OF_MONTH] = 1
                calendarExp[Calendar.YEAR] = creditCard.expireYear
                // The card keeps its month as 1 to 12; Calendar counts months from 0.
                calendarExp[Calendar.MONTH] = creditCard.expireMonth - 1
                // Moves to the last day of the expiry month. Example: expireMonth 2 becomes
                // Calendar month 1, and the day becomes 28 or 29 depending on the year.
                calendarExp[Calendar.DAY_OF_MONTH] = calendarExp.getActualMaximum(Calendar.DAY_OF_MONTH)
                // Applies the current environment from Sparkling18Core again just before the nonce
                // call; the success handler does the same before the 3DS call.
                xPayLib.PrimiPagamentiRecurring.setEnvironment(Sparkling18Core.getxPayEnvironment())
                xPayLib.PrimiPagamentiRecurring.creaNonceVerificaCarta(ApiCreaNonceVerificaCartaRequest(
                    terminalConfig.merchantAlias,
                    Card(creditCard.pan, creditCard.expireMonth, creditCard.expireYear, creditCard.cvv)
                ), object : ApiResponseCallback<ApiCreaNonceVerificaCartaResponse> {
                    override fun onSuccess(response: ApiCreaNonceVerificaCartaResponse?) {
                        xPayLib.PrimiPagamentiRecurring.setEnvironment(Sparkling18Core.getxPayEnvironment())
                        xPayLib.PrimiPagamentiRecurring.verificaCarta3DS(
                            ApiVerificaCarta3DSRequest(
                                terminalConfig.merchantAlias,
                                response?.nonce,
                                creditCard.contract,
                                terminalConfig.group,
                                calendarExp.time,
                                null, null, null
                            ),
                            object : ApiResponseCallback<ApiVerificaCarta3DSResponse> {
                                override fun onSuccess(response: ApiVerificaCarta3DSResponse?) {
                                    // The order matters: the contract is stored first, so the list
                                    // read back and notified on the next line already contains it.
                                    addNotifyContract(creditCard)
                                    Sparkling18Core.notifyContracts(Sparkling18Core.getVerifiedContracts())
                                    callback.success(responseAddCreditCard)
                                }

                                override fun onError(error: it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse?) {
                                    callback.failure(ErrorCode.XPAY_ERROR, error?.error?.message)
                                }
                            })
                    }

                    override fun onError(error: it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse?) {
                        callback.failure(ErrorCode.XPAY_ERROR, error?.error?.message)
                    }
                })
            } else
                callback.failure(ErrorCode.GENERIC_ERROR, "")

        }

        /**
         * Charges a stored card for transaction. It loads the card from the local database, asks
         * XPay for a recurring-payment nonce using the card's contract and the expiry from result,
         * then runs the payment with that nonce. result.terminalConfig must be non-null and
         * creditCardList non-empty, or the !! and [0] throw before any callback runs. On success,
         * callback receives the transaction id once the transaction detail has been fetched.
         */
        fun recurringPayment(
            context: Context,
            result: ResponseAuthorizeTransaction,
            transaction: Transaction,
            creditCardList: List<AuthorizeTransaction.CreditPaymentInfo>,
            callback: Callback<Long>?,
            askedCv2: Boolean,
            calledAfterSoftDecline: Boolean = false
        ) {
            Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "recurringPayment")

            val xPayLib = configXPay(context, result.terminalConfig!!.secretKey, Sparkling18Core.getxPayEnvironment())

            // A missing expiry month or year skips XPay entirely and reports XPAY_ERROR with no
            // message, the same outcome as a failed configXPay.
            if (xPayLib != null && result.expireMonth != null && result.expireYear != null) {
                Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "> xPay: ${transaction.id}")
                // Only the first entry of creditCardList is used, both for the card lookup and for
                // the CV2.
                val creditCard = Sparkling18Core.coreManager.dbAdapter.getCreditCard(creditCardList[0].creditCardId)
                // The amount becomes minor units by shifting the decimal point two places and
                // truncating: 12.34 becomes 1234, and 12.345 also becomes 1234 because toLong
                // drops the fraction.
                val apiCreaNoncePagamentoRicorrente3DSRequest = ApiCreaNoncePagamentoRicorrente3DSRequest(
                    result.terminalConfig!!.merchantAlias,
                    creditCard.contract,
                    transaction.id.toString(),
                    transaction.amount.movePointRight(2).toLong(),
                    978,
                    result.expireMonth as Int,
                    result.expireYear as Int,
                    result.terminalConfig!!.group
                )
                // The CV2 is added as an extra key only when askedCv2 is true; otherwise the nonce
                // request carries none.
                if(askedCv2) {
                    Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "> xPay: request CV2")
                    apiCreaNoncePagamentoRicorrente3DSRequest.addExtraKey("cv2", creditCardList[0].cvv2)
                }
                xPayLib.Ricorrenze.creaNoncePagamentoRicorrente3DS(
                    apiCreaNoncePagamentoRicorrente3DSRequest,
                    object : ApiResponseCallback<ApiCreaNoncePagamentoRicorrente3DSResponse?> {
                        override fun onSuccess(response: ApiCreaNoncePagamentoRicorrente3DSResponse?) {
                            // Repeats the merchant alias, the transaction id and the amount
                            // computed as in the nonce request, together with the nonce that
                            // request returned.
                            xPayLib.Ricorrenze.pagamentoRicorrente3DS(
                                ApiPagamentoRicorrente3DSRequest(
                                    result.terminalConfig!!.merchantAlias,
                                    transaction.id.toString(),
                                    transaction.amount.movePointRight(2).toLong(),
                                    978,
                                    response?.nonce
                                ),
                                object : ApiResponseCallback<ApiPagamentoRicorrente3DSResponse> {
                                    override fun onSuccess(response: ApiPagamentoRicorrente3DSResponse?) {
                                        Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "< xPay (SUCCESS): ${transaction.id}")
                                        // withTransactionCheck is true, so callback fires only
                                        // after the detail fetch completes. A failed detail fetch
                                        // reaches callback as a failure even though the payment
                                        // itself succeeded.
                                        notifyTransactions(
                                            transaction.id,
                                            XPayTransactionStatus.SUCCESS,
                                            true,
                                            object : Callback<ApiResponse> {
                                                override fun success(result: ApiResponse?) {
                                                    callback?.success(transaction.id)
                                                }

                                                override fun failure(errorCode: ErrorCode?, errorMessage: String?) {
                                                    callback?.failure(errorCode, errorMessage)
                                                }

                                            }
                                        )
                                    }

                                    override fun onError(error: it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse?) {
                                        Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "< xPay (FAILURE): code ${error?.error?.code}")
                                        // A soft decline is retried exactly once. The retry runs
                                        // the whole flow again with calledAfterSoftDecline set to
                                        // true, so a second soft decline falls into the KO branch.
                                        // The SOFT_DECLINE notification has no detail check or
                                        // callback, so the retry starts without waiting for it.
                                        if(error?.error?.code == XPayError.SOFT_DECLINE.code && !calledAfterSoftDecline) {
                                            notifyTransactions(transaction.id, XPayTransactionStatus.SOFT_DECLINE)
                                            recurringPayment(context, result, transaction, creditCardList, callback, askedCv2, true)
                                        }
                                        else {
                                            notifyTransactions(transaction.id, XPayTransactionStatus.KO, true)
                                            // Unlike verifyXPayCard, the message passed to
                                            // callback here is the XPay error code, not its text.
                                            callback?.failure(ErrorCode.XPAY_ERROR, error?.error?.code)
                                        }
                                    }
                                })
                        }

                        override fun onError(error: it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse?) {
                            Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "< xPay (FAILURE): ${error?.error?.code}")
                            // A failed nonce request is final: the soft-decline retry applies only
                            // to the payment step, so the transaction is marked KO at once.
                            notifyTransactions(transaction.id, XPayTransactionStatus.KO, true)
                            callback?.failure(ErrorCode.XPAY_ERROR, error?.error?.code)
                        }
                    })
            } else
                callback?.failure(ErrorCode.XPAY_ERROR, null)
        }

        /**
         * Sends the status code for one transaction to the backend. With withTransactionCheck
         * false, callback goes straight to Sparkling18Core.notifyTransactions. With it true, the
         * notification result is ignored: on success and on failure alike, the transaction detail
         * is fetched and that outcome goes to callback instead.
         */
        fun notifyTransactions(id: Long, status: XPayTransactionStatus, withTransactionCheck: Boolean = false, callback: Callback<ApiResponse>? = null) {
            Sparkling18Core.notifyTransactions(
                NotifyUpdatedTransactions(
                    id,
                    status.code
                ),
                if(withTransactionCheck) object : Callback<ApiResponse> {
                    override fun success(result: ApiResponse?) {
                        getTransactionDetail(id, callback)
                    }

                    override fun failure(errorCode: ErrorCode?, errorMessage: String?) {
                        getTransactionDetail(id, callback)
                    }

                } else callback
            )
        }

        /**
         * Fetches the transaction detail and passes it unchanged to a callback typed for
         * ApiResponse, which compiles because ResponseTransactionDetail is accepted where an
         * ApiResponse is expected. With a null callback the request still runs, and the ?. calls
         * drop its result.
         */
        fun getTransactionDetail(id: Long, callback: Callback<ApiResponse>? = null) {
            Sparkling18Core.coreManager.transactionCore.getTransactionDetail(
                id,
                object : Callback<ResponseTransactionDetail> {
                    override fun success(result: ResponseTransactionDetail?) {
                        callback?.success(result)
                    }

                    override fun failure(errorCode: ErrorCode?, errorMessage: String?) {
                        callback?.failure(errorCode, errorMessage)
                    }
                }
            )
        }

        /**
         * Adds the card's contract to the verified-contract list from Sparkling18Core, starting a
         * new list when none is stored. A contract already present is not added again, so repeated
         * verifications leave one entry; the list is written back in both cases.
         */
        fun addNotifyContract(creditCard: CreditCard) {
            Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "addNotifyContract")
            val notifiedContracts = Sparkling18Core.getVerifiedContracts() ?: ArrayList()
            if(!notifiedContracts.contains(creditCard.contract))
                notifiedContracts.add(creditCard.contract)

            Sparkling18Core.setVerifiedContracts(notifiedContracts)
        }

        /**
         * Follows the same pattern as addNotifyContract, but for transaction ids: it reads the
         * stored list or starts an empty one, adds the id once, then saves the list through
         * updateUnnotifiedTransactions.
         */
        private fun addNotifyTransaction(transactionId: Long) {
            Log.d("NEXI-WALLET-SDK-SLIM ${XPayUtility::class.java.simpleName}", "addNotifyTransaction")
            val unnotifiedTransactions = Sparkling18Core.getUnnotifiedTransactions() ?: ArrayList()
            if(!unnotifiedTransactions.contains(transactionId))
                unnotifiedTransactions.add(transactionId)

            Sparkling18Core.updateUnnotifiedTransactions(unnotifiedTransactions)
        }
    }
}
