/*
 * Reports either plain success or an error code with a message.
 */
package com.dravitro.wallet.utils.various;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface SimpleCallback {

    void success();
    void error(ErrorCode errorCode, String errorMessage);
}
