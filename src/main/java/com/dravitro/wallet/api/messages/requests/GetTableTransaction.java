/*
 * Session request carrying a transaction id and a locale string, replied to with
 * ResponseGetTableTransaction; both fields can be replaced through setters after construction.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;

public class GetTableTransaction extends ApiSessionRequest<ResponseGetTableTransaction> {

    /**
     * Boxed Long, so unlike a primitive id it can hold null when the caller passes null.
     */
    private Long idTransaction;
    private String locale;

    public GetTableTransaction(Long idTransaction,String locale) {
        super(RequestType.ADD_BILLING_ADDRESS);
        this.idTransaction = idTransaction;
        this.locale = locale;
    }

    public Long getIdTransaction() {
        return idTransaction;
    }

    public void setIdTransaction(Long idTransaction) {
        this.idTransaction = idTransaction;
    }
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
