/*
 * Success and failure callbacks for a check-and-pay run, each carrying a
 * CheckAndPayPendingTransactionState that describes the result.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.enums.CheckAndPayPendingTransactionState;

public interface CheckAndPayPendingTransactionInterface {
    void onSuccessCheckAndPay(CheckAndPayPendingTransactionState checkAndPayPendingTransactionState);
    void onFailCheckAndPay(CheckAndPayPendingTransactionState checkAndPayPendingTransactionState);
}
