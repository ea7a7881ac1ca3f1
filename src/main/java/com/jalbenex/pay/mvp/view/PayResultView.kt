/*
 * Presenter-side view that receives the answer to a payment-result query.
 */
package com.jalbenex.pay.mvp.view

import com.jalbenex.pay.presenter.entity.TFQueryPayResultBackBean

interface PayResultView : TFBaseView {
    fun onQueryPayResultSuccess(data: TFQueryPayResultBackBean)
}
