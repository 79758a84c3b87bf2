/*
 * Registration outcome: completion with an activation-code flag, or an error.
 */
package com.dravitro.wallet.utils.various;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface RegistrationStatusCallback {

    void completion(boolean need_activation_code);
    void error(ErrorCode errorCode, String errorMessage);
}
