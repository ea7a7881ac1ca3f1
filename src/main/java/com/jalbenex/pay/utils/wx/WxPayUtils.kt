/*
 * Starts a WeChat payment from a backend payment response. It parses the WeChat parameters out of
 * the response message, checks them and the installed client, then sends a PayReq built from them.
 * Each failed check shows a short toast and returns without sending anything. The app id is also
 * written to the TFPayFactory singleton before the request goes out.
 */
package com.jalbenex.pay.utils.wx

import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.api.imp.TFPayFactory
import com.jalbenex.pay.presenter.entity.TFPayBackBean
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxPayUtils {
    fun invoke(context: Context, data: TFPayBackBean){

        val wxParam = WxUtils.getWXParam(data.returnMsg)


        // Only appId and prepayid are required, and the other fields go into the request as they
        // are, even when empty.
        if (null == wxParam || TextUtils.isEmpty(wxParam.appId) || TextUtils.isEmpty(
                wxParam.prepayid
            )
        ) {
            ToastUtils.showShort(StringUtils.getString(R.string.tf_chat_param_error))
            return
        }

        // 判断是否安装了微信客户端
        val iwxapi = WXAPIFactory.createWXAPI(context, wxParam.appId)

        val isWXAppInstalled = iwxapi.isWXAppInstalled
        if (!isWXAppInstalled) {
            ToastUtils.showShort(StringUtils.getString(R.string.tf_not_install_chat))
            return
        }
        // 版本判断
        val wxsdkVersion = iwxapi.wxAppSupportAPI

        // Clients that report a supported API level below the one payment needs are refused.
        if (wxsdkVersion < Build.PAY_SUPPORTED_SDK_INT) {
            ToastUtils.showShort(StringUtils.getString(R.string.tf_check_chat_login))
            return
        }
        val tfPayFactory = TFPayFactory.getInstance()
        // Stored on the singleton factory, so the id from this payment stays reachable after this
        // method returns.
        tfPayFactory.appId = wxParam.appId
        val request = PayReq().apply {
            appId = wxParam.appId
            partnerId = wxParam.partnerid
            prepayId  = wxParam.prepayid
            packageValue = wxParam.packageStr
            nonceStr = wxParam.nonceStr
            timeStamp = wxParam.timeStamp
            sign = wxParam.paySign
            // extData is a fixed value, the same for every request sent from here.
            extData = "wechat_pay"
        }
        // The boolean returned by sendReq is ignored, so a request that is not sent produces no
        // toast here.
        iwxapi.sendReq(request)
    }
}
