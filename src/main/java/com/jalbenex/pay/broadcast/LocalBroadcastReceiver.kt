/*
 * Lets code supply a BroadcastCallback instead of subclassing BroadcastReceiver. The Context
 * argument is dropped.
 */
package com.jalbenex.pay.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 本地广播接收器: hands each received Intent to the callback.
 */
class LocalBroadcastReceiver(private val callback: BroadcastCallback) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        callback.onReceive(intent)
    }
}
