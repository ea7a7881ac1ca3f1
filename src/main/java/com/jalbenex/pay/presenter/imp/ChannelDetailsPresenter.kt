/*
 * Sends a channel sign-auth request for a ChannelDetailsView and reports the result back to it.
 * requestSignAuth checks connectivity first, builds a string map from the signed payload and the
 * display type, and posts it through RequestPlugin with the common HTTP header. The callback
 * splits results three ways: a successful retCode goes to onSignAuthSuccess and caches the
 * returned transaction_id, any other retCode goes to onBusinessException, and transport failures
 * become a timeout or a general error.
 */
package com.jalbenex.pay.presenter.imp

import android.content.Context
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.mvp.view.ChannelDetailsView
import com.jalbenex.pay.base.TFBasePresenter
import com.jalbenex.pay.network.RequestPlugin
import com.jalbenex.pay.network.callback.RequestModelCallBack
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.utils.TFHttpUtil
import com.jalbenex.pay.utils.TFPayUtil

/**
 * <p>
 * 加载渠道详情的Presenter。
 */
class ChannelDetailsPresenter(context: Context?, iView: ChannelDetailsView?) : TFBasePresenter<ChannelDetailsView>(context, iView) {

    /**
     * 渠道认证
     */
    fun requestSignAuth(data: String, show_default_type: Int) {
        // Without a connection the view gets onNetWorkError and no request is sent.
        if (!TFHttpUtil.isNetworkConnected(mContext)) {
            mView?.onNetWorkError()
            return
        }
        val params = HashMap<String, String>()
        params["sign_params"] = data
        // The int is sent as its decimal text, e.g. 2 becomes "2".
        params["show_default_type"] = show_default_type.toString()
        RequestPlugin.getInstance().doRequest(mContext, TFHttpUtil.getMainUrl() + TFHttpUtil.getSubUrl() + "/sdk/signAuthAppointed", params, TFHttpUtil.getHttpCommHeader(), object : RequestModelCallBack<ChannelDetailsData>(mContext) {
            override fun onSuccess(data: ChannelDetailsData) {
                if (TFPayUtil.isHttpRstSuccess(data.retCode)) {
                    mView?.onSignAuthSuccess(data)
                    // The cache is written after the view callback, so code run inside
                    // onSignAuthSuccess still reads the previous "transaction_id" entry.
                    CacheMemoryStaticUtils.put("transaction_id", data.transaction_id)
                } else {
                    mView?.onBusinessException(data.retMsg)
                }
            }

            override fun onFailure(response: String) {
                super.onFailure(response)
                if ("9999" == response) {
                    mView?.onNetWorkTimeout()
                } else {
                    mView?.onGeneralError(response)
                }
            }
        }
                , ChannelDetailsData::class.java)

    }
}
