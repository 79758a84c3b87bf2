/*
 * A context-bound web API service that adds nothing to its base class.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public class GestioneContratti extends WebApiService {
    public GestioneContratti(Context context) {
        super(context);
    }
}
