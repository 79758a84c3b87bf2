/*
 * Models pending-check results: Pending wraps any status, NoPending is fixed at 0, Error at -1.
 */
package com.dravitro.wallet.enums

sealed class CheckPendingTransactionStatus(open val status: Long) {
    data class Pending(override val status: Long) : CheckPendingTransactionStatus(status)
    object NoPending : CheckPendingTransactionStatus(0)
    object Error : CheckPendingTransactionStatus(-1)
}
