/*
 * Requests an outer page URL for an OuterPageView, built from the signed payload and the running
 * app's package name. After the connectivity check, the request goes to a path appended directly
 * to the main URL. Only a success reaches the view; business errors and transport failures are
 * shown as short toasts, and no error method on the view is called for them.
 */
package com.jalbenex.pay.presenter.imp

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalbenex.pay.mvp.view.OuterPageView
import com.jalbenex.pay.base.TFBasePresenter
import com.jalbenex.pay.network.RequestPlugin
import com.jalbenex.pay.network.callback.RequestModelCallBack
import com.jalbenex.pay.presenter.entity.TFGetPageUrlBackBean
import com.jalbenex.pay.utils.TFHttpUtil
import com.jalbenex.pay.utils.TFPayUtil

/**
 * <p>
 * 获取外网页面地址的接口
 */
class TFOuterPagePresenter(context: Context, iITFView: OuterPageView?) : TFBasePresenter<OuterPageView>(context, iITFView) {
    /**
     * Callbacks use this field rather than the base class's mView.
     */
    private val view: OuterPageView? = iITFView

    fun requestOuterPageUrl(data: String) {
        if (!TFHttpUtil.isNetworkConnected(mContext)) {
            view?.onNetWorkError()
            return
        }
        val params = HashMap<String, String>()
        params["sign_params"] = data
        // AppUtils.getAppPackageName gives the package of the app hosting this code, which is sent
        // as bundle_id.
        params["bundle_id"] = AppUtils.getAppPackageName()
        RequestPlugin.getInstance().doRequest(mContext, TFHttpUtil.getMainUrl() + "tianfupay/sdk/queryOutPageUrl", params, TFHttpUtil.getHttpCommHeader(), object : RequestModelCallBack<TFGetPageUrlBackBean>(mContext) {
            override fun onSuccess(data: TFGetPageUrlBackBean) {
                if (TFPayUtil.isHttpRstSuccess(data.retCode)) {
                    view?.onGetOuterPageUrlSuccess(data)
                } else {
                    ToastUtils.showShort(data.retMsg)
                }
            }

            override fun onFailure(response: String) {
                super.onFailure(response)
                // The raw failure string, including "9999", is shown to the user as it is.
                ToastUtils.showShort(response)
            }
        }, TFGetPageUrlBackBean::class.java)
    }
}
