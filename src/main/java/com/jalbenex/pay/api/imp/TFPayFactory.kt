/*
 * Singleton entry point. payAppointed stores the merchant callback and asks
 * ChannelDetailsPresenter to sign-authorise the order with nothing preselected. When that
 * succeeds, it opens CheckOutActivity with the returned channel data.
 */
package com.jalbenex.pay.api.imp

import android.app.Activity
import com.jalbenex.pay.api.contract.TFPayCallback
import com.jalbenex.pay.mvp.view.ChannelDetailsView
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.presenter.imp.ChannelDetailsPresenter
import com.jalbenex.pay.ui.activity.CheckOutActivity

/**
 * SDK入口: keeps the merchant's callback for the result and opens the checkout for an order.
 */
class TFPayFactory private constructor() {

    companion object {
        /** show_default_type sent with every order: no payment method is preselected. */
        private const val SHOW_DEFAULT_TYPE = 0

        private val instance = TFPayFactory()

        @JvmStatic
        fun getInstance(): TFPayFactory = instance
    }

    /**
     * A lateinit field, so reading it before the first payAppointed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: TFPayCallback

    /** The WeChat app id of the payment under way. */
    var appId: String? = null

    /**
     * @param data the order's sign parameters (JSON)
     */
    fun payAppointed(activity: Activity, data: String, callback: TFPayCallback) {
        // The single instance holds one callback, so each call replaces the one stored by the
        // previous call.
        this.callback = callback
        ChannelDetailsPresenter(activity, object : ChannelDetailsView {
            override fun onSignAuthSuccess(data: ChannelDetailsData) = CheckOutActivity.start(activity, data)
        }).requestSignAuth(data, SHOW_DEFAULT_TYPE)
    }
}
