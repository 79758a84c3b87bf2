/*
 * Immutable data holder with pan, name, surname, cellphone and an integer type; equality compares
 * all five.
 */
package com.dravitro.wallet.api.messages.models

data class CardExternalService (val pan: String,
                           val name: String,
                           val surname: String,
                           val cellphone: String,
                           val type: Int)
