/*
 * Pairs XPay transaction statuses with integer codes, offering no lookup by code.
 */
package com.dravitro.wallet.enums

enum class XPayTransactionStatus(val code: Int) {
    SUCCESS(3),
    KO(4),
    SOFT_DECLINE(14)
}
