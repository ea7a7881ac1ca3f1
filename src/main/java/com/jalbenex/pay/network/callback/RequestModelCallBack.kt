/*
 * Base callback for RequestPlugin. Subclasses must handle success; failure by default only logs,
 * which shows nothing while Logger.DEBUG is off.
 */
package com.jalbenex.pay.network.callback

import android.content.Context
import com.jalbenex.pay.utils.Logger

/**
 * Receives one request's answer on the main thread: the parsed bean, or a failure message
 * ("9999" for a timeout).
 */
abstract class RequestModelCallBack<T>(protected val context: Context) {

    abstract fun onSuccess(data: T)

    open fun onFailure(response: String) {
        Logger.e("request failed: $response")
    }
}
