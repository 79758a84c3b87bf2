/*
 * Callback that hands a single Pin value back to its caller.
 */
package com.dravitro.wallet.transactions.interfaces;

import com.dravitro.wallet.domain.Pin;

public interface PinCodeListener {
    
    public void onPinCode(Pin pinCode);
    
}
