package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.Answer;

/**
 * The user's answers to the security questions.
 */
public class Answers extends ListJson<Answer> {
}
