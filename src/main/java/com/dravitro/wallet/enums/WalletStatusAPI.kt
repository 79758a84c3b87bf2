/*
 * Maps API wallet status codes; fromCode falls back to ERROR, never null, for unknown codes.
 */
package com.dravitro.wallet.enums

enum class WalletStatusAPI(val code: Int) {
    ERROR(0),
    ACTIVE(1),
    INACTIVE(2);

    companion object {
        fun fromCode(code: Int): WalletStatusAPI {
            return entries.find { it.code == code } ?: ERROR
        }
    }
}
