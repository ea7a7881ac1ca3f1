/*
 * Base view contract whose default methods each show a short toast. The two network callbacks use
 * a fixed string resource, and the other two show the message they are given.
 */
package com.jalbenex.pay.mvp.view

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalbenex.pay.R

/**
 * The callbacks every presenter may call; by default each shows a toast.
 */
interface TFBaseView {
    fun onNetWorkError() = ToastUtils.showShort(StringUtils.getString(R.string.tf_network_error))

    fun onNetWorkTimeout() = ToastUtils.showShort(StringUtils.getString(R.string.tf_network_timeout))

    fun onBusinessException(msg: String) = ToastUtils.showShort(msg)

    fun onGeneralError(msg: String) = ToastUtils.showShort(msg)
}
