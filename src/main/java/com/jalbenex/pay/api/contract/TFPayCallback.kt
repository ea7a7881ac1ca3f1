/*
 * Contract through which the merchant receives the payment outcome.
 */
package com.jalbenex.pay.api.contract

import android.content.Intent

/**
 * 支付结果回调: the Intent carries "retCode" (success, fail or processing) and "retMsg".
 */
interface TFPayCallback {
    fun onPayResult(intent: Intent)
}
