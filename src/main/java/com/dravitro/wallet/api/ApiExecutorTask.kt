/*
 * Sends one prepared OkHttp request in the background and reports the parsed result through a
 * Callback on the main thread. An ApiCall supplies the timeout, IV bytes, empty-body flag and root
 * element name, and it parses the payload and hands back the response. onPostExecute maps
 * transport and HTTP failures; manageResponse builds a BaseResponse and branches on its result
 * code. FAILED results go through manageFailure, which raises a SESSION_INVALID event for session
 * and auth errors before reporting.
 */
package com.dravitro.wallet.api

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dravitro.utils.debug.Log
import com.dravitro.wallet.R
import com.dravitro.wallet.Sparkling18Core
import com.dravitro.wallet.api.messages.base.ApiRequest
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.base.BaseResponse
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.enums.ResultCode
import com.dravitro.wallet.interfaces.Callback
import com.dravitro.wallet.managers.events.Events

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The response given to the callback is read from apiCall.getResponse() after parseResponse has
 * run, so it comes from the ApiCall, not from a return value here.
 */
class ApiExecutorTask<REQ : ApiRequest<*>, RES : ApiResponse>(
        private val contextWeakReference: WeakReference<Context>,
        private val apiCall: ApiCall<REQ, RES>,
        private val request: Request,
        val callback: Callback<RES>) : AsyncTask<Any, ApiAsyncResponse, ApiAsyncResponse>() {


    /**
     * The ApiCall's timeout applies to read, write and connect alike; e.g. 30 gives each phase 30
     * seconds. The client is built for each call and does not retry failed connections.
     */
    override fun doInBackground(vararg objects: Any): ApiAsyncResponse? {
        val timeout = apiCall.timeout.toLong()
        val builder = OkHttpClient.Builder()
        builder.readTimeout(timeout, TimeUnit.SECONDS)
        builder.writeTimeout(timeout, TimeUnit.SECONDS)
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(false)
        val client = builder.build()
        var apiAsyncResponse: ApiAsyncResponse? = null
        try {
            val response = client.newCall(request).execute()
            apiAsyncResponse = ApiAsyncResponse(
                    response.isSuccessful,
                    response.code(),
                    response.body()!!.string(),
                    response.header(ProtocolVersion.PCP_IV_KEY))
        } catch (e: IOException) {
            // The IOException leaves apiAsyncResponse null, which onPostExecute reports as
            // GENERIC_ERROR.
            Log.e(TAG, e.message)
        }

        return apiAsyncResponse
    }

    /**
     * Status mapping matches ApiCallTask: 503 gives the maintenance message, 400–499 the service
     * error message and any other non-2xx code the no-connection message, all with NO_CONNECTION.
     */
    override fun onPostExecute(apiAsyncResponse: ApiAsyncResponse?) {
        super.onPostExecute(apiAsyncResponse)
        val context = contextWeakReference.get()
        if (apiAsyncResponse == null) {
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
            return
        }
        Log.d("ApiCall", "ResultCode: " + apiAsyncResponse.code.toString())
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
        val baseResponse: BaseResponse
        try {
            // Uses the IV bytes held by apiCall; any exception while building BaseResponse becomes
            // GENERIC_ERROR.
            baseResponse = BaseResponse(apiAsyncResponse, apiCall.ivBytes)
        } catch (ex: Exception) {
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
            return
        }

        when (baseResponse.resultCode) {
            ResultCode.SUCCESSFUL -> manageSuccess(baseResponse, context)
            ResultCode.FAILED -> manageFailure(baseResponse)
            else -> callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
        }
    }

    private fun manageSuccess(baseResponse: BaseResponse, context: Context?) {
        try {
            val jsonBody = baseResponse.field

            // When no payload is expected or present, the single-argument parseResponse is used.
            // Otherwise the JSON object, unwrapped from rootElementName when one is set, is passed
            // as well.
            if (apiCall.emptyResponseBody || TextUtils.isEmpty(jsonBody)) {
                apiCall.parseResponse(baseResponse)
            } else {
                val jsonObject: JsonObject
                if (apiCall.rootElementName != null) {
                    val jsonElement = JsonParser().parse(jsonBody)
                    jsonObject = jsonElement.asJsonObject.getAsJsonObject(apiCall.rootElementName)
                } else {
                    val jsonElement = JsonParser().parse(jsonBody)
                    jsonObject = jsonElement.asJsonObject
                }
                apiCall.parseResponse(baseResponse, jsonObject)
            }
            // Logged only after parsing succeeded; a parse exception skips both this log and the
            // success callback.
            Log.d("ApiExecutorTask", "Response: $jsonBody")

            callback.success(apiCall.getResponse())
        } catch (ex: Exception) {
            Log.e(TAG, ex.message)
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
        }
    }

    /**
     * Session and authentication error codes first raise the global SESSION_INVALID event through
     * the core event manager. Every error code, including these, is then passed on to the
     * callback.
     */
    private fun manageFailure(baseResponse: BaseResponse) {
        Log.d("ApiExecutorTask", "Error: " + baseResponse.errorCode + " - " + baseResponse.errorMessage)
        when (baseResponse.errorCode) {
            ErrorCode.AUTH_SESSION_ID_NOT_PRESENT, ErrorCode.AUTH_SESSION_INVALID, ErrorCode.AUTH_SESSION_NOT_PRESENT, ErrorCode.SESSION_ID_INVALID, ErrorCode.SESSION_INVALID, ErrorCode.SESSION_TYPE_INVALID -> Sparkling18Core.coreManager.eventManager.dispatchEvent(Events.SESSION_INVALID.event)
            else -> {}
        }
        callback.failure(baseResponse.errorCode, baseResponse.errorMessage)
    }

    companion object {

        /**
         * The tag is taken from ApiCallTask's class name, so log lines from this task appear under
         * that name.
         */
        private val TAG = ApiCallTask::class.java.name
    }


}
