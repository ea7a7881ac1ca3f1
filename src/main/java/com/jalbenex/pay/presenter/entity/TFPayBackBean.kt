/*
 * Mutable fastjson bean. Fields missing from the answer keep their empty or false defaults.
 */
package com.jalbenex.pay.presenter.entity

/**
 * 支付接口的返回. returnMsg carries the WeChat parameters, or the SMS details as JSON.
 */
class TFPayBackBean {
    var retCode: String = ""
    var retMsg: String = ""
    var returnMsg: String = ""
    var isElement_complete: Boolean = false
    var element_url: String = ""
}
