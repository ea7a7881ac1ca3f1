/*
 * Static logging wrapper under one tag. DEBUG is a public mutable field, false by default, and it
 * is checked on every call.
 */
package com.jalbenex.pay.utils

import android.util.Log

/**
 * SDK log, written only while DEBUG is on.
 */
object Logger {
    private const val TAG = "TFPaySDK"

    @JvmField
    var DEBUG = false

    @JvmStatic
    fun d(msg: String) {
        if (DEBUG) Log.d(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        if (DEBUG) Log.e(TAG, msg)
    }
}
