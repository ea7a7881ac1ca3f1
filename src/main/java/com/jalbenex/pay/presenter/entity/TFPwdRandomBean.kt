/*
 * Gateway answer carrying a random value, with code and message.
 */
package com.jalbenex.pay.presenter.entity

class TFPwdRandomBean {
    var retCode: String = ""
    var retMsg: String = ""
    var random: String = ""
}
