/*
 * Singleton that shows the payment-failure AlertDialog.
 */
package com.jalbenex.pay.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jalbenex.pay.R

class DialogManager private constructor() {

    companion object {
        private val instance = DialogManager()

        @JvmStatic
        fun getInstance(): DialogManager = instance
    }

    /**
     * 支付失败弹窗: the content and one button, which the listener handles.
     */
    fun showFailure(activity: Activity, content: String, listener: FailureDialogListener) {
        // Not cancelable, so Back and outside taps do nothing. The positive button, whose click
        // goes to the listener, is the only way to close it.
        AlertDialog.Builder(activity)
            .setTitle(R.string.sdk_pay_fail)
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton(R.string.tf_update_info, listener)
            .show()
    }
}
