/*
 * Enrollment reply describing one card, which it converts in two ways: getCreditCardParsed builds
 * a domain CreditCard directly from its fields, while getAsResponseAddCreditCard wraps a
 * CreditCardJson made by serializing this object with Gson and reading the JSON back. The first
 * conversion reads five lateinit fields, so it must run only after all of them are assigned.
 */
package com.dravitro.wallet.api.messages.responses

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.models.CardMdesInfo
import com.dravitro.wallet.api.messages.models.CreditCardJson
import com.dravitro.wallet.domain.BillingAddress
import com.dravitro.wallet.domain.CreditCard
import com.dravitro.wallet.domain.ExternalCardDataDetails

class ResponseCardExternalServiceEnrollment : ApiResponse(){
    var id: Int = 0
        private set
    var cardNumber: String? = null
        private set
    var cardHolder: String? = null
        private set
    /**
     * These JvmName annotations fix the Java accessor names; without them Kotlin would generate
     * isVerified() and setVerified(), and setDefault(), setExpiring() and setExpired() for the
     * flags below.
     */
    @get:JvmName("getIsVerified")
    @set:JvmName("setIsVerified")
    var isVerified: Boolean? = null
    var cardAlias: String? = null
        private set
    var cardType: Int = 0
        private set
    var ccType: Int = 0
        private set
    var cardTypeName: String? = null
        private set
    var imageUrl: String? = null
        private set
    var cardExpirationDate: String? = null
        private set

    @set:JvmName("setIsDefault")
    var isDefault: Boolean = false
    @set:JvmName("setIsEpiring")
    var isExpiring: Boolean = false
    @set:JvmName("setIsExpired")
    var isExpired: Boolean = false
    /**
     * Reading this or the next three fields, or externalCardDataDetails, before assignment throws
     * UninitializedPropertyAccessException, and getCreditCardParsed reads all five.
     */
    lateinit var billingAddress: BillingAddress
    lateinit var mdesInfo: CardMdesInfo
    lateinit var cardLayout: JsonObject
    lateinit var contract: String
    var externalCardType: Int = 0
        private set
    lateinit var externalCardDataDetails: ExternalCardDataDetails

    /**
     * cardLayout reaches the CreditCard as its JSON text through toString, not as a JsonObject.
     */
    fun getCreditCardParsed(): CreditCard{

        // Fixed 0, 0 and "***" are passed where this response has no matching value; no
        // constructor takes the external card type, so it is set afterwards.
        return CreditCard(id, cardAlias, cardHolder, cardNumber, 0, 0,
            "***", null, null,
            cardTypeName, cardType, imageUrl, billingAddress, isVerified, isDefault, mdesInfo,
            cardLayout.toString(), contract, ccType, externalCardDataDetails, isExpiring, isExpired, cardExpirationDate)
            .also { it.externalCardType = externalCardType }
    }

    /**
     * Only creditCard is set on the new ResponseAddCreditCard here.
     */
    fun getAsResponseAddCreditCard() : ResponseAddCreditCard {
        return ResponseAddCreditCard().also {
            it.creditCard = parseCreditCardJson()
        }
    }

    // Round-trips this response through Gson to map its fields onto CreditCardJson
    private fun parseCreditCardJson () : CreditCardJson {
        // Gson reads backing fields by reflection, so unassigned lateinit fields count as null and
        // are left out of the JSON instead of throwing; only keys matching CreditCardJson field
        // names are kept.
        val gson = Gson()
        val jsonString = gson.toJson(this)
        return gson.fromJson(jsonString, CreditCardJson::class.java)
    }
}
