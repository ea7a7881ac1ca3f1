/*
 * Fetches an embedded page URL for an InnerPageView. requestInnerPageUrl writes page_type "1" into
 * the caller's map and posts it. A successful retCode hands the bean to onGetInnerPageUrlSuccess,
 * other retCodes go to onBusinessException, and failures split into timeout or general error.
 */
package com.jalbenex.pay.presenter.imp

import android.content.Context
import com.jalbenex.pay.mvp.view.InnerPageView
import com.jalbenex.pay.base.TFBasePresenter
import com.jalbenex.pay.network.RequestPlugin
import com.jalbenex.pay.network.callback.RequestModelCallBack
import com.jalbenex.pay.presenter.entity.TFGetPageUrlBackBean
import com.jalbenex.pay.utils.TFHttpUtil
import com.jalbenex.pay.utils.TFPayUtil

/**
 * <p>
 * 获取内嵌页面地址的接口
 */
class TFInnerPagePresenter(context: Context?, iITFView: InnerPageView?) : TFBasePresenter<InnerPageView>(context, iITFView) {

    fun requestInnerPageUrl(params: MutableMap<String, String>) {
        if (!TFHttpUtil.isNetworkConnected(mContext)) {
            // With no connection the method returns before writing page_type, so the map is left
            // as given and the view receives no callback.
            return
        }
        // The caller's mutable map is changed in place, overwriting any page_type it already held.
        params["page_type"] = "1"
        RequestPlugin.getInstance().doRequest(mContext, TFHttpUtil.getMainUrl() + TFHttpUtil.getSubUrl() + "/sdk/queryInnerPageUrl", params, TFHttpUtil.getHttpCommHeader(), object : RequestModelCallBack<TFGetPageUrlBackBean>(mContext) {
            override fun onSuccess(data: TFGetPageUrlBackBean) {
                if (TFPayUtil.isHttpRstSuccess(data.retCode)) {
                    mView?.onGetInnerPageUrlSuccess(data)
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
        }, TFGetPageUrlBackBean::class.java)
    }
}
