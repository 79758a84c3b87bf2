package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

public class Ricorrenze extends WebApiService {
    public Ricorrenze(Context context) {
        super(context);
    }
}
