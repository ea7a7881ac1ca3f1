/*
 * Gateway answer for a page request: code, message and URL.
 */
package com.jalbenex.pay.presenter.entity

class TFGetPageUrlBackBean {
    var retCode: String = ""
    var retMsg: String = ""
    var url: String = ""
}
