/*
 * Maps wallet status codes 0 and 1; fromCode returns null otherwise.
 */
package com.dravitro.wallet.enums

enum class WalletStatus(val code: Int) {
    INACTIVE(0),
    ACTIVE(1);

    companion object {
        fun fromCode(code: Int): WalletStatus? {
            return entries.find { it.code == code }
        }
    }
}
