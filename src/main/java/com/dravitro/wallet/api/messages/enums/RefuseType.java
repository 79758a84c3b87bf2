/*
 * Lists refusal reasons with fixed integer codes, with GENERIC set to 999.
 */
package com.dravitro.wallet.api.messages.enums;

public enum RefuseType {

    WRONG_AMOUNT(0),
    UNKNOWN_MERCHANT(1),
    UNKNOWN_TRANSACTION(2),
    GENERIC(999);

    public final int code;


    RefuseType(int code){
        this.code = code;
    }


}
