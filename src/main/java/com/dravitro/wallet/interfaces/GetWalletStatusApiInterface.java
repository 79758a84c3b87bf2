/*
 * Single callback that delivers the WalletStatusAPI value when the status request finishes.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.enums.WalletStatusAPI;

public interface GetWalletStatusApiInterface {
    void onGetWalletStatusApiFinished(WalletStatusAPI walletStatusAPI);
}
