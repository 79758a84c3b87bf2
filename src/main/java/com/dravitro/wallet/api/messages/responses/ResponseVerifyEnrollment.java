/*
 * Response to enrollment verification, carrying a CheckoutSessionJson with a transaction id and a
 * web URL taken from a domain CheckoutSession. CheckoutSessionJson is a non-static inner class
 * with a private constructor, so only code inside ResponseVerifyEnrollment can build one, and each
 * instance is bound to an enclosing response.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.CheckoutSession;

import java.io.Serializable;

public class ResponseVerifyEnrollment extends ApiResponse {

    private CheckoutSessionJson checkoutSession;

    public CheckoutSessionJson getCheckoutSession() {
        return checkoutSession;
    }

    public void setCheckoutSession(CheckoutSessionJson checkoutSession) {
        this.checkoutSession = checkoutSession;
    }

    public class CheckoutSessionJson implements Serializable {

            /**
             * Declared as Integer rather than int, so it can hold null when no transaction id is
             * present.
             */
            private Integer idTransaction;
            private String webUrl;

        /**
         * Copies both values once at construction. Later changes to the CheckoutSession are not
         * reflected, because Integer and String values are immutable.
         */
        private CheckoutSessionJson(CheckoutSession checkoutSession) {
            this.idTransaction = checkoutSession.getIdTransaction();
            this.webUrl = checkoutSession.getWebUrl();

        }

        public Integer getIdTransaction() {
            return idTransaction;
        }

        public void setIdTransaction(Integer idTransaction) {
            this.idTransaction = idTransaction;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
