/*
 * Maps card external status codes to entries; fromCode returns null for unknown codes.
 */
package com.dravitro.wallet.enums

enum class CardExternalStatus(val code: Int) {
    CUSTOMER(1),
    INTERNATIONAL(0);

    companion object {
        fun fromCode(code: Int): CardExternalStatus? {
            return entries.find { it.code == code }
        }
    }
}
