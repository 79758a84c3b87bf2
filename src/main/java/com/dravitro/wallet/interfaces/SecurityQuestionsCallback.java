/*
 * Callback for loading security questions: onSuccess delivers the Question list, onError an
 * ErrorCode and description.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Question;

import java.util.List;

public interface SecurityQuestionsCallback {

    void onSuccess(List<Question> questionList);

    void onError(ErrorCode errorCode, String descError);
}
