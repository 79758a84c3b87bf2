/*
 * Formats a tagged log line, optionally with the current thread's stack frames, and submits it as
 * a PrintLog API call through the core manager's executor, discarding both success and failure.
 */
package com.dravitro.wallet.utils.various

import com.dravitro.wallet.Sparkling18Core
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.requests.PrintLog
import com.dravitro.wallet.api.v02.PrintLogApiCall
import com.dravitro.wallet.interfaces.Callback

object LogUtils {

    /**
     * Java callers get a static method but must pass every argument, since defaults are not
     * exposed to Java.
     */
    @JvmStatic
    fun printLog(
        tag: String = javaClass.simpleName,
        message: String,
        withStackTrace: Boolean = false
    ) {
        // The default tag is LogUtils's own class name, because javaClass refers to this object.
        var error = "[$tag] $message"
        if (withStackTrace)
            error += "\n" + Thread.currentThread().stackTrace.toList().joinToString(", ")

        Sparkling18Core.coreManager.apiExecutor.execute(
            PrintLogApiCall(PrintLog(error)),
            object : Callback<ApiResponse> {
                override fun failure(errorCode: ErrorCode, errorMessage: String) {
                    // Failures are ignored
                }

                override fun success(result: ApiResponse) {}
            })
    }
}
