/*
 * Reply holding a nullable list of CardExternalService entries, which getCreditCards converts into
 * domain CreditCard objects.
 */
package com.dravitro.wallet.api.messages.responses

import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.models.CardExternalService
import com.dravitro.wallet.domain.CreditCard

class ResponseGetCreditCardsExternalService : ApiResponse() {

    var creditCardExternalServiceList: List<CardExternalService>? = null
    fun getCreditCards(): List<CreditCard>{
        // A null list gives an empty result; otherwise each entry maps in order through
        // CreditCard's CardExternalService constructor, and each + builds a new list.
        var groupsArray = emptyList<CreditCard>()

        creditCardExternalServiceList?.let {
            for (i in it)
                groupsArray = groupsArray + CreditCard(i)
        }

        return groupsArray
    }

}
