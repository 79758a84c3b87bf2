/*
 * Completion listener: success yields a Pin, failure an ErrorCode and message.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Pin;

public interface CreateCucpeListener {
    void success(Pin pin);

    void failure(ErrorCode errorCode, String errorMessage);
}
