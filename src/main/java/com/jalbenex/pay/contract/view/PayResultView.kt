/*
 * Bridges the presenter-side PayResultView to onPayResult. Implementers write only onPayResult and
 * inherit the toast defaults for errors.
 */
package com.jalbenex.pay.contract.view

import com.jalbenex.pay.presenter.entity.TFQueryPayResultBackBean

/**
 * The result screens' name for the query result: what the presenter reports as
 * onQueryPayResultSuccess arrives here as onPayResult.
 */
interface PayResultView : com.jalbenex.pay.mvp.view.PayResultView {
    fun onPayResult(data: TFQueryPayResultBackBean)

    override fun onQueryPayResultSuccess(data: TFQueryPayResultBackBean) = onPayResult(data)
}
