package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public class PrimiPagamentiRecurring extends WebApiService {
    public PrimiPagamentiRecurring(Context context) {
        super(context);
    }
}
