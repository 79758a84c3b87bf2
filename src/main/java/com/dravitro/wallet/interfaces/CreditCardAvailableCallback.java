/*
 * Reports whether a card is available; the unavailable case carries an ErrorCode.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface CreditCardAvailableCallback {

    void onCardAvailable();

    void onCardUnavailable(ErrorCode errorCode);
}
