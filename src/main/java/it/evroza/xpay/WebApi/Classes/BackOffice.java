/*
 * A context-bound web API service that adds nothing to WebApiService.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public class BackOffice extends WebApiService {
    public BackOffice(Context context) {
        super(context);
    }
}
