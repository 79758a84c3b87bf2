/*
 * A context-bound web API service with nothing beyond WebApiService.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public class ControlliSicurezza extends WebApiService {
    public ControlliSicurezza(Context context) {
        super(context);
    }
}
