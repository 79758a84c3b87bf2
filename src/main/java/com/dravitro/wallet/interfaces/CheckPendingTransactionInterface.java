/*
 * Single callback that delivers the CheckPendingTransactionStatus when a pending-transaction check
 * finishes.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.enums.CheckPendingTransactionStatus;

public interface CheckPendingTransactionInterface {
    void onCheckPendingFinished(CheckPendingTransactionStatus checkPendingTransactionStatus);
}
