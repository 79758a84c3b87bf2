/*
 * A context-bound web API service with nothing beyond WebApiService.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public class HostedPayments extends WebApiService {
    public HostedPayments(Context context) {
        super(context);
    }
}
