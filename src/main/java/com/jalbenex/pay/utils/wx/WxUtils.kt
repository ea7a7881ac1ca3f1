/*
 * Parses the gateway's WeChat payment JSON into a WXParam.
 */
package com.jalbenex.pay.utils.wx

import com.alibaba.fastjson.JSON

/**
 * 微信支付参数, as the gateway sends them.
 */
class WXParam(
    val appId: String?,
    val partnerid: String?,
    val prepayid: String?,
    val packageStr: String?,
    val nonceStr: String?,
    val timeStamp: String?,
    val paySign: String?
)

object WxUtils {

    /**
     * @return the parameters in the JSON, or null when it is not a JSON object
     */
    @JvmStatic
    fun getWXParam(json: String?): WXParam? {
        // Parse errors are caught, and a null result also returns null. For example, a malformed
        // string gives null rather than an exception.
        val obj = try {
            JSON.parseObject(json)
        } catch (e: Exception) {
            null
        } ?: return null
        // Missing keys leave their fields null, and the JSON key "package" fills packageStr.
        return WXParam(
            obj.getString("appId"), obj.getString("partnerid"), obj.getString("prepayid"),
            obj.getString("package"), obj.getString("nonceStr"), obj.getString("timeStamp"),
            obj.getString("paySign")
        )
    }
}
