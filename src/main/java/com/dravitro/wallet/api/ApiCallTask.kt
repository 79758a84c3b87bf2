/*
 * Runs one prepared OkHttp request in the background and turns the reply into a typed callback on
 * the main thread. doInBackground only fetches the status, body and IV header. onPostExecute sorts
 * transport and HTTP failures into error codes. manageResponse builds a BaseResponse from the
 * reply and the request's IV and branches on its result code. manageSuccess maps the JSON payload
 * onto requestType.responseTypeClass.
 */
package com.dravitro.wallet.api

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Base64

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dravitro.utils.debug.Log
import com.dravitro.wallet.R
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.base.BaseResponse
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.enums.RequestType
import com.dravitro.wallet.api.messages.enums.ResultCode
import com.dravitro.wallet.api.messages.responses.ResponseEmpty
import com.dravitro.wallet.interfaces.Callback

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The context is held weakly, so the task does not keep it alive; every string lookup tolerates it
 * being gone and then passes a null message to the callback. ivArrayBase64Encoded is the IV given
 * for this request, decoded only in manageResponse.
 */
class ApiCallTask<RES : ApiResponse>(
        private val contextWeakReference: WeakReference<Context>,
        private val requestType: RequestType,
        private val request: Request,
        private val ivArrayBase64Encoded: String,
        val callback: Callback<RES>) : AsyncTask<Any, ApiAsyncResponse, ApiAsyncResponse>() {


    /**
     * Builds a new client for each call, with 10-second read, write and connect timeouts and retry
     * on connection failure turned off, so a failed connection is not attempted again. Returns
     * null when execute throws an IOException.
     */
    override fun doInBackground(vararg objects: Any): ApiAsyncResponse? {

        val builder = OkHttpClient.Builder()
        builder.readTimeout(CONNECTION_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(CONNECTION_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        builder.connectTimeout(CONNECTION_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(false)
        val client = builder.build()
        var apiAsyncResponse: ApiAsyncResponse? = null
        try {
            val response = client.newCall(request).execute()
            // The whole body is read into a String here, on the background thread, before the
            // response leaves the network layer.
            apiAsyncResponse = ApiAsyncResponse(
                    response.isSuccessful,
                    response.code(),
                    response.body()!!.string(),
                    response.header(ProtocolVersion.PCP_IV_KEY))
        } catch (e: IOException) {
            Log.e("ACME-WALLET-SDK-SLIM", e.message)
        }

        return apiAsyncResponse
    }

    /**
     * Runs on the main thread. A null result becomes GENERIC_ERROR. Replies outside 2xx are mapped
     * by status, all with ErrorCode.NO_CONNECTION: 503 gives the maintenance message, 400–499
     * (e.g. 404) the service error message, and anything else (e.g. 500) the no-connection
     * message.
     */
    override fun onPostExecute(apiAsyncResponse: ApiAsyncResponse?) {
        super.onPostExecute(apiAsyncResponse)
        val context = contextWeakReference.get()
        if (apiAsyncResponse == null) {
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
            return
        }
        if (apiAsyncResponse.isSuccessful) {
            manageResponse(apiAsyncResponse, context)
        } else {
            if (apiAsyncResponse.code == 503) {
                callback.failure(
                        ErrorCode.NO_CONNECTION,
                        context?.getString(R.string.no_service_maneinance))
            } else if (400 <= apiAsyncResponse.code && 499 >= apiAsyncResponse.code) {
                callback.failure(ErrorCode.NO_CONNECTION, context?.getString(R.string.no_service_error))
            } else {
                callback.failure(ErrorCode.NO_CONNECTION, context?.getString(R.string.no_connection))
            }
        }
    }

    private fun manageResponse(apiAsyncResponse: ApiAsyncResponse, context: Context?) {
        // The IV sent with the request is passed to BaseResponse together with the raw reply,
        // which also carries the header IV.
        val ivBytes = Base64.decode(ivArrayBase64Encoded, Base64.NO_WRAP)
        val baseResponse: BaseResponse
        // Any exception while building BaseResponse is reported as GENERIC_ERROR instead of being
        // propagated.
        try {
            baseResponse = BaseResponse(apiAsyncResponse, ivBytes)
        } catch (ex: Exception) {
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
            return
        }

        // FAILED forwards the server's own error code and message; any result code other than
        // SUCCESSFUL or FAILED becomes GENERIC_ERROR.
        when (baseResponse.resultCode) {
            ResultCode.SUCCESSFUL -> manageSuccess(baseResponse, context)
            ResultCode.FAILED -> callback.failure(baseResponse.errorCode, baseResponse.errorMessage)
            else -> callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
        }
    }

    private fun manageSuccess(baseResponse: BaseResponse, context: Context?) {
        try {
            val response: RES
            val jsonBody = baseResponse.getField()

            // An empty body, or a request type declared as having none, yields ResponseEmpty; the
            // cast to RES is unchecked, so RES must accept ResponseEmpty for such requests.
            if (requestType.emptyResponseBody || TextUtils.isEmpty(jsonBody)) {
                response = ResponseEmpty() as RES
            } else {
                val jsonObject: JsonObject

                // With a rootElementName the payload is taken from that child object; e.g.
                // {"data":{…}} with name "data" maps only the inner object.
                if (requestType.rootElementName != null) {
                    val jsonElement = JsonParser().parse(jsonBody)
                    jsonObject = jsonElement.asJsonObject.getAsJsonObject(requestType.rootElementName)
                } else {
                    val jsonElement = JsonParser().parse(jsonBody)
                    jsonObject = jsonElement.asJsonObject
                }
                // Dates in the payload are parsed with the yyyy-MM-dd pattern.
                response = GsonBuilder().setDateFormat(DATA_PATTERN)
                        .create()
                        .fromJson(jsonObject, requestType.responseTypeClass) as RES
            }
            // init receives the BaseResponse before the callback sees the response.
            response.init(baseResponse)
            callback.success(response)
        } catch (ex: Exception) {
            Log.e("ACME-WALLET-SDK-SLIM " + ApiCallTask::class.java.simpleName, "Error: " + ex.message)
            ex.printStackTrace()
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
        }

    }

    companion object {

        private val CONNECTION_TIMEOUT_SECONDS = 10
        private val DATA_PATTERN = "yyyy-MM-dd"
    }
}
