/*
 * Turns a payment status code into a result intent for the SDK callback and closes the payment
 * screens, or shows a failure dialog instead. invoke maps the status to a message and a code, then
 * either shows the dialog through showFailureDialog or reports through the factory's callback.
 * payFailure reports failure every time. Both read their inputs from a shared in-memory cache, so
 * those entries must be stored before these methods run.
 */
package com.jalbenex.pay.utils

import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.api.imp.TFPayFactory
import com.jalbenex.pay.ui.activity.CheckOutActivity
import com.jalbenex.pay.ui.activity.LoadingActivity
import com.jalbenex.pay.ui.activity.SmsActivity

object PayResultUtils {


    /**
     * 支付失败弹窗
     */
    private fun showFailureDialog(){
        // Missing keys return the default given here instead of null, so the casts do not fail on
        // absent entries.
        val elementUrl = CacheMemoryStaticUtils.get("UPDATE_USER_INFO_URL", "") as String
        val dialogContent = CacheMemoryStaticUtils.get("dialog_content", "") as String
        DialogManager.getInstance()
            .showFailure(ActivityUtils.getTopActivity(), dialogContent,FailureDialogListener(elementUrl))
    }

    fun invoke(status:Int){
        // The cached flag defaults to false, and while it stays false any failure result shows the
        // dialog instead of reaching the callback.
        val isWebComplete = CacheMemoryStaticUtils.get("android.intent.action.updateUserInfoSuccess", false) as Boolean

        var retMsg = ""
        var retCode = ""
        val intent = Intent()

        // Example: status 4 gives "success", while status 2 or -1 falls to else and is reported as
        // "fail", just like 1.
        when (status) {
            /**
             * 支付成功
             */
            0, 4 -> {
                retMsg = StringUtils.getString(R.string.sdk_pay_success)
                retCode = "success"
            }
            /**
             * 支付失败
             */
            1 -> {
                retMsg = StringUtils.getString(R.string.sdk_pay_fail)
                retCode = "fail"
            }
            /**
             * 等待支付结果通知
             */
            3 -> {
                retMsg = StringUtils.getString(R.string.sdk_pay_processing)
                retCode = "processing"
            }
            else      -> {
                retMsg = StringUtils.getString(R.string.sdk_pay_fail)
                retCode = "fail"
            }
        }

        // On this branch the callback is not called and the payment screens stay open, so the
        // dialog is the only outcome.
        if (retCode == "fail" && !isWebComplete) {
            showFailureDialog()
        } else {
            intent.putExtra("retCode", retCode)
            intent.putExtra("retMsg", retMsg)
            TFPayFactory.getInstance().callback.onPayResult(intent)
            // The activities are finished only after the callback has received the intent, in the
            // order SMS, loading, checkout.
            ActivityUtils.finishActivity(SmsActivity::class.java)
            ActivityUtils.finishActivity(LoadingActivity::class.java)
            ActivityUtils.finishActivity(CheckOutActivity::class.java)
        }
    }

    /**
     * Reports failure whatever the status or the cached flag, and never shows the dialog.
     */
    fun payFailure(){
        val intent = Intent()
        intent.putExtra("retCode", "fail")
        intent.putExtra("retMsg", StringUtils.getString(R.string.sdk_pay_fail))
        TFPayFactory.getInstance().callback.onPayResult(intent)
        ActivityUtils.finishActivity(SmsActivity::class.java)
        ActivityUtils.finishActivity(LoadingActivity::class.java)
        ActivityUtils.finishActivity(CheckOutActivity::class.java)
    }



}
