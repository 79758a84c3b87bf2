package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Utils.EnvironmentUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A part of the gateway's API, called on the environment it is set to (PROD unless set). */
public abstract class WebApiService {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    protected final Context context;
    protected EnvironmentUtils.Environment environment = EnvironmentUtils.Environment.PROD;

    protected WebApiService(Context context) {
        this.context = context;
    }

    public void setEnvironment(EnvironmentUtils.Environment environment) {
        this.environment = environment;
    }

    /**
     * Posts the request as JSON to the gateway's operation, off the main thread, and answers on
     * the main thread: the reply parsed as the response type, or the gateway's error.
     */
    protected <T> void call(String operation, Object request, Class<T> responseType, ApiResponseCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = HTTP.newCall(new Request.Builder()
                    .url(EnvironmentUtils.getUrl(environment) + "/" + operation)
                    .post(RequestBody.create(JSON, GSON.toJson(request))).build()).execute()) {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    T answer = GSON.fromJson(body, responseType);
                    main.post(() -> callback.onSuccess(answer));
                } else {
                    main.post(() -> callback.onError(new ApiErrorResponse(
                            new it.evroza.xpay.Models.Error(String.valueOf(response.code()), body))));
                }
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onError(new ApiErrorResponse(
                        new it.evroza.xpay.Models.Error("0", String.valueOf(e.getMessage())))));
            }
        }).start();
    }
}
