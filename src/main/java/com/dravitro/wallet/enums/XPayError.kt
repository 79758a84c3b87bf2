/*
 * Holds XPay error codes as strings; only SOFT_DECLINE is defined.
 */
package com.dravitro.wallet.enums

enum class XPayError(val code: String) {
    SOFT_DECLINE("96")
}
