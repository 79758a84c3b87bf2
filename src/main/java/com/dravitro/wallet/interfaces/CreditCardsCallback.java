/*
 * Callback for a card-list request: onSuccess delivers the CreditCard list, onError an ErrorCode
 * and message.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.CreditCard;

import java.util.List;

public interface CreditCardsCallback {
    void onSuccess(List<CreditCard> listaTarjetas);

    void onError(ErrorCode errorCode, String errorMessage);
}
