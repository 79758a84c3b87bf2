/*
 * A gateway API service that adds nothing to WebApiService's inherited request machinery.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public class Varie extends WebApiService {
    public Varie(Context context) {
        super(context);
    }
}
