/*
 * Registration result callback: success carries no data, failure an ErrorCode and message.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface RegisterListener {

    void success();

    void failure(ErrorCode errorCode, String errorMessage);
}
