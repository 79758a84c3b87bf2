/*
 * A serializable, mutable pair of a transaction id and a web URL. Both fields are reference types,
 * so either can be null, and each can be replaced through its setter.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

public class CheckoutSession implements Serializable {
    private Integer idTransaction;
    private String webUrl;

    public CheckoutSession(Integer idTransaction, String webUrl) {
        this.idTransaction = idTransaction;
        this.webUrl = webUrl;
    }

    public Integer getIdTransaction() { return idTransaction; }

    public void setIdTransaction(Integer idTransaction) { this.idTransaction = idTransaction; }

    public String getWebUrl() { return webUrl; }

    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
}
