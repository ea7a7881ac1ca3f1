/*
 * View that receives the gateway's answer for an outer page URL.
 */
package com.jalbenex.pay.mvp.view

import com.jalbenex.pay.presenter.entity.TFGetPageUrlBackBean

interface OuterPageView : TFBaseView {
    fun onGetOuterPageUrlSuccess(data: TFGetPageUrlBackBean)
}
