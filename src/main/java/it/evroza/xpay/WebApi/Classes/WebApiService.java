package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

import it.evroza.xpay.Utils.EnvironmentUtils;

/** A part of the gateway's API, called on the environment it is set to (PROD unless set). */
public abstract class WebApiService {
    protected final Context context;
    protected EnvironmentUtils.Environment environment = EnvironmentUtils.Environment.PROD;

    protected WebApiService(Context context) {
        this.context = context;
    }

    public void setEnvironment(EnvironmentUtils.Environment environment) {
        this.environment = environment;
    }
}
