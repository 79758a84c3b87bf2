/*
 * Lists the two payment flows, STANDARD and XPAY, as plain enum constants.
 */
package com.dravitro.wallet.enums

enum class PaymentFlowEnum {
    STANDARD, XPAY
}
