/*
 * Receives each Intent that a LocalBroadcastReceiver gets.
 */
package com.jalbenex.pay.broadcast

import android.content.Intent

interface BroadcastCallback {
    fun onReceive(intent: Intent)
}
