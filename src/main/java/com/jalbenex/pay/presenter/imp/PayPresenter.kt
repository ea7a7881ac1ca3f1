/*
 * Starts a reserve-pay request for a PayView and routes the reply to it. requestReservePay posts
 * the caller's parameter map unchanged, with an extra true flag to RequestPlugin. On a successful
 * retCode it caches the element-complete flag and the element URL under fixed keys before telling
 * the view, so the view can already read them. Other retCodes go to onBusinessException; failures
 * become a timeout or a general error.
 */
package com.jalbenex.pay.presenter.imp

import android.content.Context
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.mvp.view.PayView
import com.jalbenex.pay.base.TFBasePresenter
import com.jalbenex.pay.network.RequestPlugin
import com.jalbenex.pay.network.callback.RequestModelCallBack
import com.jalbenex.pay.presenter.entity.TFPayBackBean
import com.jalbenex.pay.utils.TFHttpUtil
import com.jalbenex.pay.utils.TFPayUtil

/**
 * <p>
 * 支付Presenter。
 */
class PayPresenter(context: Context, iView: PayView) : TFBasePresenter<PayView>(context, iView) {
    /**
     * Non-null copy of the constructor's view; every callback in this class uses it instead of the
     * base class's mView.
     */
    private var view: PayView = iView

    /**
     * 支付接口
     */
    fun requestReservePay(params: Map<String, Any>) {
        if (!TFHttpUtil.isNetworkConnected(mContext)) {
            view.onNetWorkError()
            return
        }
        RequestPlugin.getInstance().doRequest(mContext,
                TFHttpUtil.getMainUrl() + TFHttpUtil.getSubUrl() + "/sdk/reservatePay",
                params, TFHttpUtil.getHttpCommHeader(), object : RequestModelCallBack<TFPayBackBean>(mContext) {
            override fun onSuccess(response: TFPayBackBean) {
                if (TFPayUtil.isHttpRstSuccess(response.retCode)) {
                    CacheMemoryStaticUtils.put("android.intent.action.updateUserInfoSuccess", response.isElement_complete)
                    CacheMemoryStaticUtils.put("UPDATE_USER_INFO_URL", response.element_url)
                    view.onReservePaySuccess(response)
                } else {
                    view.onBusinessException(response.retMsg)
                }
            }

            override fun onFailure(response: String) {
                super.onFailure(response)
                if ("9999" == response) {
                    view.onNetWorkTimeout()
                } else {
                    view.onGeneralError(response)
                }
            }
        }, TFPayBackBean::class.java, true)
    }
}
