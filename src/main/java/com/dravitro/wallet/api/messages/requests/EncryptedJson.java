/*
 * Holds a list of credit card validation entries, set once through a package-private constructor,
 * so only classes in this package can create it.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.models.CreditCardValidationDataJson;

import java.util.ArrayList;

/**
 * EncryptedJson used to wrap encrypted credit card json data.
 */
public class EncryptedJson {

    private final ArrayList<CreditCardValidationDataJson> creditCards;

    EncryptedJson(ArrayList<CreditCardValidationDataJson> creditCards) {
        this.creditCards = creditCards;
    }

    public ArrayList<CreditCardValidationDataJson> getCreditCards() {
        return creditCards;
    }
}
