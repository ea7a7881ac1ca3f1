/*
 * Mutable fastjson bean. When trade_state is missing from the answer, it stays 3.
 */
package com.jalbenex.pay.presenter.entity

/**
 * 查询支付结果的返回. trade_state: 0 or 4 paid, 1 failed, 3 still processing.
 */
class TFQueryPayResultBackBean {
    var retCode: String = ""
    var retMsg: String = ""
    var trade_state: Int = 3
    var isElement_complete: Boolean = false
    var element_url: String = ""
}
