/*
 * Checks a return code for the success value. A null code is never success.
 */
package com.jalbenex.pay.utils

object TFPayUtil {
    private const val HTTP_RESULT_SUCCESS = "0000"

    /**
     * 接口返回码是否成功
     */
    @JvmStatic
    fun isHttpRstSuccess(retCode: String?): Boolean = HTTP_RESULT_SUCCESS == retCode
}
