/*
 * Bean filled by fastjson; absent fields stay empty and 0.
 */
package com.jalbenex.pay.presenter.entity

/**
 * Where the SMS code went and how many seconds it stays valid.
 */
class TFCheckPwdBackBean {
    var phone: String = ""
    var rest_time: Int = 0
}
