/*
 * Retrofit endpoints whose address is passed with each call through @Url rather than fixed in the
 * annotation. Login posts a request descriptor as the body and has the reply converted into a
 * response descriptor. Logout is a GET whose raw body is returned unconverted.
 */
package com.dradalor.airbi;

import com.dradalor.airbi.login.DradalorLoginRequestDescriptor;
import com.dradalor.airbi.login.DradalorLoginResponseDescriptor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WiFiProceduresInterface {
    @POST
    Call<DradalorLoginResponseDescriptor> loginProcedure(@Url String url, @Body DradalorLoginRequestDescriptor request);

    @GET
    Call<ResponseBody> logoutProcedure(@Url String url);
}
