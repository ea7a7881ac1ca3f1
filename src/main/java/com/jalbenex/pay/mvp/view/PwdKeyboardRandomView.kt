/*
 * View that receives the random value requested for the password keyboard.
 */
package com.jalbenex.pay.mvp.view

import com.jalbenex.pay.presenter.entity.TFPwdRandomBean

interface PwdKeyboardRandomView : TFBaseView {
    fun onGetRandomSuccess(data: TFPwdRandomBean)
}
