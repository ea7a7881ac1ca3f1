/*
 * View that receives the gateway's answer to a reserve-pay request.
 */
package com.jalbenex.pay.mvp.view

import com.jalbenex.pay.presenter.entity.TFPayBackBean

interface PayView : TFBaseView {
    fun onReservePaySuccess(data: TFPayBackBean)
}
