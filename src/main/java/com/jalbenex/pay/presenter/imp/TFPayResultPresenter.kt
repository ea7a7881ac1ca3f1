/*
 * Queries the payment result of an order by transaction_id for a PayResultView. queryPayResult
 * checks connectivity and posts the id. On a successful retCode it caches the element-complete
 * flag and element URL under the same keys PayPresenter writes, then notifies the view, so a later
 * reader sees whichever of the two responses arrived last. Non-success retCodes go to
 * onBusinessException.
 */
package com.jalbenex.pay.presenter.imp

import android.content.Context
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.mvp.view.PayResultView
import com.jalbenex.pay.base.TFBasePresenter
import com.jalbenex.pay.network.RequestPlugin
import com.jalbenex.pay.network.callback.RequestModelCallBack
import com.jalbenex.pay.presenter.entity.TFQueryPayResultBackBean
import com.jalbenex.pay.utils.TFHttpUtil
import com.jalbenex.pay.utils.TFPayUtil

/**
 * <p>
 * 查询支付结果Presenter。
 */
class TFPayResultPresenter(context: Context, iITFView: PayResultView?) : TFBasePresenter<PayResultView>(context, iITFView) {

    /**
     * Callbacks use this field rather than the base class's mView.
     */
    private val view: PayResultView? = iITFView

    fun queryPayResult(transaction_id: String){
        if(!TFHttpUtil.isNetworkConnected(mContext)){
            view?.onNetWorkError()
            return;
        }
        val params = HashMap<String, String>()
        params["transaction_id"] = transaction_id
        RequestPlugin.getInstance().doRequest(mContext, TFHttpUtil.getMainUrl() + TFHttpUtil.getSubUrl() + "/sdk/queryOrder", params, TFHttpUtil.getHttpCommHeader(), object : RequestModelCallBack<TFQueryPayResultBackBean>(mContext) {
            override fun onSuccess(data: TFQueryPayResultBackBean) {
                if (TFPayUtil.isHttpRstSuccess(data.retCode)) {
                    CacheMemoryStaticUtils.put("android.intent.action.updateUserInfoSuccess", data.isElement_complete)
                    CacheMemoryStaticUtils.put("UPDATE_USER_INFO_URL", data.element_url)
                    view?.onQueryPayResultSuccess(data)

                } else {
                    view?.onBusinessException(data.retMsg)
                }
            }

            override fun onFailure(response: String) {
                super.onFailure(response)
                // No failure string is treated as a timeout here, so "9999" also goes to
                // onGeneralError.
                view?.onGeneralError(response)
            }
        }, TFQueryPayResultBackBean::class.java)


    }

}
