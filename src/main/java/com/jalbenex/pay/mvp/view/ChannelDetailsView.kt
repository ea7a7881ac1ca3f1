/*
 * View that receives the sign-authorised channel data for an order.
 */
package com.jalbenex.pay.mvp.view

import com.jalbenex.pay.presenter.entity.ChannelDetailsData

interface ChannelDetailsView : TFBaseView {
    fun onSignAuthSuccess(data: ChannelDetailsData)
}
