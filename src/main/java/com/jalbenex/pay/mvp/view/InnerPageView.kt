/*
 * View that receives the gateway's answer for an inner page URL.
 */
package com.jalbenex.pay.mvp.view

import com.jalbenex.pay.presenter.entity.TFGetPageUrlBackBean

interface InnerPageView : TFBaseView {
    fun onGetInnerPageUrlSuccess(data: TFGetPageUrlBackBean)
}
