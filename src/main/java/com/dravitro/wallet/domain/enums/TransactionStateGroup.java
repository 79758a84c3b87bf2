/*
 * Groups TransactionStatus ids into named sets for filtering and counting transactions. Each
 * constant keeps the int ids of its member statuses in states, which matches the int[] filters
 * taken by the transaction interface.
 */
package com.dravitro.wallet.domain.enums;

public enum TransactionStateGroup {
    /**
     * COMPLETED is the union of SUCCESSFUL and FAILED, so it holds ids 3, 4, 5 and 7.
     */
    COMPLETED(TransactionStatus.EXECUTED.id, TransactionStatus.REFUSED.id,
            TransactionStatus.CANCELLED.id, TransactionStatus.EXPIRED.id),
    SUCCESSFUL(TransactionStatus.EXECUTED.id),
    FAILED(TransactionStatus.REFUSED.id, TransactionStatus.CANCELLED.id, TransactionStatus.EXPIRED.id),
    PENDING(TransactionStatus.TO_BE_AUTHORIZED.id),
    PENDING_ONGOING(TransactionStatus.AUTHORIZED_PROCESSING.id, TransactionStatus.NOT_AUTHORIZED_PROCESSING.id,
            TransactionStatus.BOOKED.id),
    ALL(TransactionStatus.REFUSED.id, TransactionStatus.EXECUTED.id, TransactionStatus.TO_BE_AUTHORIZED.id,
            TransactionStatus.CANCELLED.id, TransactionStatus.AUTHORIZED_PROCESSING.id,
            TransactionStatus.NOT_AUTHORIZED_PROCESSING.id, TransactionStatus.BOOKED.id,
            TransactionStatus.EXPIRED.id, TransactionStatus.UNDEFINED.id),
    ;

    /**
     * The varargs array itself is stored, one per constant, in declaration order; for example,
     * FAILED holds {4, 5, 7}.
     */
    public final int[] states;

    private TransactionStateGroup(int... states) {
        this.states = states;
    }
}
