/*
 * Singleton HTTP client. doRequest swaps the gateway prefix when the system property is set, runs
 * post on a cached thread pool and parses the body with fastjson into clazz. It then hands the
 * result or the failure back through a main-looper Handler. post sends either a JSON body or a
 * URL-encoded form with fixed timeouts and throws on any status but 200.
 */
package com.jalbenex.pay.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.jalbenex.pay.network.callback.RequestModelCallBack
import com.jalbenex.pay.utils.Logger
import com.jalbenex.pay.utils.TFHttpUtil
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * 网络请求：POST on a background thread, the answer's JSON parsed into the bean class and handed to
 * the callback on the main thread.
 */
class RequestPlugin private constructor() {

    companion object {
        /**
         * Used for both the connect and the read timeout, so each is 10 seconds.
         */
        private const val TIMEOUT_MILLIS = 10_000

        /** When set (e.g. http://127.0.0.1:8080/), replaces the gateway address at the start of each URL. */
        const val GATEWAY_PROPERTY = "tfpay.gateway"

        private val instance = RequestPlugin()

        @JvmStatic
        fun getInstance(): RequestPlugin = instance
    }

    private val executor = Executors.newCachedThreadPool()

    /**
     * @param json true sends params as a JSON body, false as a form
     */
    fun <T> doRequest(
        context: Context, url: String, params: Map<String, *>, headers: Map<String, String>,
        callback: RequestModelCallBack<T>, clazz: Class<T>, json: Boolean = false
    ) {
        val gateway = System.getProperty(GATEWAY_PROPERTY)
        // Kotlin's replaceFirst with String arguments matches literally, and only the first
        // occurrence is replaced. If url does not contain the main URL, it is sent unchanged.
        val target = if (gateway.isNullOrEmpty()) url else url.replaceFirst(TFHttpUtil.getMainUrl(), gateway)
        // Posting through the main looper lets callbacks touch views directly.
        val mainHandler = Handler(Looper.getMainLooper())
        executor.execute {
            // runCatching folds connection, HTTP-status and parse errors into the single failure
            // path below.
            val result = runCatching { JSON.parseObject(post(target, params, headers, json), clazz) }
            mainHandler.post {
                result.onSuccess { callback.onSuccess(it) }.onFailure {
                    // Other errors report their message, or toString() when the message is null.
                    callback.onFailure(if (it is SocketTimeoutException) "9999" else it.message ?: it.toString())
                }
            }
        }
    }

    private fun post(url: String, params: Map<String, *>, headers: Map<String, String>, json: Boolean): String {
        Logger.d("POST $url $params")
        val body = if (json) {
            JSON.toJSONString(params)
        } else {
            params.entries.joinToString("&") {
                // A null value is sent as empty. For example, {a=1, b=null} becomes a=1&b=.
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")
            }
        }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            // Set after the caller's headers, so it overrides any Content-Type they pass.
            connection.setRequestProperty(
                "Content-Type",
                if (json) "application/json;charset=UTF-8" else "application/x-www-form-urlencoded;charset=UTF-8"
            )
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // Any status other than 200, including other 2xx codes, becomes a failure.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("HTTP " + connection.responseCode)
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            // Runs on both the success path and the exception path.
            connection.disconnect()
        }
    }
}
