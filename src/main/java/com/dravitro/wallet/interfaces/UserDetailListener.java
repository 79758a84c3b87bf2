/*
 * User detail callback: success delivers a User, failure an ErrorCode and message.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.User;

public interface UserDetailListener {

    void success(User user);

    void failure(ErrorCode errorCode, String errorMessage);
}
