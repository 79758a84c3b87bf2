/*
 * Generic result callback: success carries a T, failure an ErrorCode and message.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface Callback<T> {
    void success(T t);

    void failure(ErrorCode errorCode, String message);
}
