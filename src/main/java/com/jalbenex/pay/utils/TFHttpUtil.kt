/*
 * Supplies server addresses for each environment, common HTTP headers and a connectivity check to
 * the SDK's network code. Every URL choice switches on PayNetworkConfig.getCurrentEnv(), so the
 * WebSocket address, the main address and the sub path all follow the same environment value.
 * Values outside the listed ones fall to the else branch. The headers carry fixed SDK identifiers
 * and device details, plus a token from TFShakeUtil once one exists.
 */
package com.jalbenex.pay.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils

import com.jalbenex.pay.config.PayNetworkConfig
import com.jalbenex.pay.utils.scy.TFShakeUtil

import java.util.HashMap

object TFHttpUtil {

    /**
     * HTTP统一协议头
     *
     * @return
     */
    @JvmStatic
    fun getHttpCommHeader():MutableMap<String, String>{

        // A new map is built on each call, so a caller can add or change entries without affecting
        // other requests.
        val map = HashMap<String, String>()

        // Example: model X on API level 30 with release 11 gives "X,30,11".
        val deviceinfo = Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE

        map["sdkversion"] = "1.0"
        map["system"] = "2"
        map["systemver"] = deviceinfo
        map["user-agent"] = "tfpaysdk"

        val tk = TFShakeUtil.getPToken()
        // The tk header is added only for a non-empty token, so requests made before a token
        // exists carry no tk key.
        if (!TextUtils.isEmpty(tk)) {
            map["tk"] = tk
        }

        return map
    }

    /**
     * 获取WebSocket的URL
     *
     * @return
     */
    @get:JvmStatic
    val wsMainUrl:String get() {
        return when(PayNetworkConfig.getCurrentEnv()){
            0          -> "https://pay.example/"

            // Environments 1, 2 and 3 share one unencrypted socket endpoint, while getMainUrl
            // gives each of them its own host or port.
            1, 2, 3    -> "ws://gateway-test.example:30010/"

            4          -> "wss://mobile.example/"

            else       -> "wss://pay.example/"
        }
    }

    /**
     * 按当前环境返回服务地址
     */
    @JvmStatic
    fun getMainUrl()  :String = when(PayNetworkConfig.getCurrentEnv()){
        0     -> "https://pay.example/"

        1     -> "https://gateway-test.example:4443/"

        2     -> "https://pay-test.example:9943/"

        3     -> "https://gateway-test.example:8943/"

        4     -> "https://mobile.example/"

        else  -> "https://pay.example/"
    }


    @JvmStatic
    fun getSubUrl()  :String = when(PayNetworkConfig.getCurrentEnv()){
        // Every listed environment from 0 to 4 uses the same path, and only other values get the
        // alternative.
        0, 1, 2, 3, 4  -> "epaygate"

        else           -> "tianfupay"
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {

        // Any exception from the service lookup or the network query ends in false instead of
        // propagating.
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            if (info != null && info.isConnected) {
                // Requires the detailed state to be CONNECTED, not only isConnected.
                return info.detailedState === NetworkInfo.DetailedState.CONNECTED
            }
        } catch (e:Exception){

        }

        return false
    }

}
