/*
 * pToken is private and has only a getter, so nothing here can change it.
 */
package com.jalbenex.pay.utils.scy

/**
 * Keeps the token that the gateway handshake hands out. The handshake is not part of this code, so
 * the token stays empty and no "tk" header is sent.
 */
object TFShakeUtil {
    private var pToken = ""

    @JvmStatic
    fun getPToken(): String = pToken
}
