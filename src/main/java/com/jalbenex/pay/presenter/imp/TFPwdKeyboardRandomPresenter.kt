/*
 * Fetches a random value for the password keyboard. After the connectivity check, requestRandom
 * sends an empty parameter map. The callback reaches the view through getView(), which returns the
 * field set in the constructor. Success, business error, timeout ("9999") and other failures each
 * go to a separate view method.
 */
package com.jalbenex.pay.presenter.imp

import android.content.Context
import com.jalbenex.pay.mvp.view.PwdKeyboardRandomView
import com.jalbenex.pay.base.TFBasePresenter
import com.jalbenex.pay.network.RequestPlugin
import com.jalbenex.pay.network.callback.RequestModelCallBack
import com.jalbenex.pay.presenter.entity.TFPwdRandomBean
import com.jalbenex.pay.utils.TFHttpUtil
import com.jalbenex.pay.utils.TFPayUtil

/**
 * <p>
 * 获取密码键盘随机数的Presenter。
 */
class TFPwdKeyboardRandomPresenter(context: Context, iITFView: PwdKeyboardRandomView?) : TFBasePresenter<PwdKeyboardRandomView>(context, iITFView) {

    /**
     * Declared as a var, so callbacks read whatever value it holds when the response arrives.
     */
    private var view: PwdKeyboardRandomView? = iITFView

    fun requestRandom() {
        if (!TFHttpUtil.isNetworkConnected(mContext)) {
            view?.onNetWorkError()
            return
        }
        // No parameters are set; the request carries only the URL and the common header passed
        // here.
        val params = HashMap<String, String>()
        RequestPlugin.getInstance().doRequest(mContext, TFHttpUtil.getMainUrl() + TFHttpUtil.getSubUrl() + "/sdk/getRandom", params, TFHttpUtil.getHttpCommHeader(), object : RequestModelCallBack<TFPwdRandomBean>(mContext) {
            override fun onSuccess(data: TFPwdRandomBean) {
                if (TFPayUtil.isHttpRstSuccess(data.retCode)) {
                    getView()?.onGetRandomSuccess(data)
                } else {
                    getView()?.onBusinessException(data.retMsg)
                }
            }

            override fun onFailure(response: String) {
                super.onFailure(response)
                if ("9999" == response) {
                    getView()?.onNetWorkTimeout()
                } else {
                    getView()?.onGeneralError(response)
                }
            }
        }, TFPwdRandomBean::class.java)
    }

    /**
     * Returns the constructor's view, which may be null; every callback above goes through it.
     */
    fun getView(): PwdKeyboardRandomView? {
        return view;
    }
}
