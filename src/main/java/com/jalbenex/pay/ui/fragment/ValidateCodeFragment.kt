/*
 * SMS confirmation screen. It shows the phone and a countdown from its arguments, and on confirm
 * sends the typed code with the cached transaction_id through PayPresenter. A successful answer
 * opens LoadingActivity.
 */
package com.jalbenex.pay.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.base.TFBaseFragment
import com.jalbenex.pay.mvp.view.PayView
import com.jalbenex.pay.presenter.entity.TFPayBackBean
import com.jalbenex.pay.presenter.imp.PayPresenter
import com.jalbenex.pay.ui.activity.LoadingActivity

/**
 * 短信验证码: the phone the code went to, its remaining seconds, and the code to confirm the payment.
 */
class ValidateCodeFragment : TFBaseFragment(), PayView {

    /**
     * Seconds left on the code; only tick lowers it.
     */
    private var restTime = 0
    private lateinit var restTimeView: TextView
    private val countDown = Handler(Looper.getMainLooper())

    /**
     * Shows the current value, then, while it is above zero, lowers it and runs again one second
     * later. For example, a start of 3 shows 3, 2, 1 and 0, and stops after showing 0.
     */
    private val tick = object : Runnable {
        override fun run() {
            restTimeView.text = getString(R.string.tf_rest_time, restTime)
            if (restTime > 0) {
                restTime--
                countDown.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tf_fragment_validate_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tv_phone).text = getString(R.string.tf_sms_phone, args.getString("KEY_PARAM_PHONE"))
        restTimeView = view.findViewById(R.id.tv_rest_time)
        // A missing KEY_REST_TIME reads as 0, so the countdown shows 0 once and stops.
        restTime = args.getInt("KEY_REST_TIME")
        // Posted rather than run directly, so the first value appears on a later pass of the main
        // loop.
        countDown.post(tick)

        val payPresenter = PayPresenter(mActivity, this)
        addPresenter(payPresenter)
        val codeView = view.findViewById<EditText>(R.id.et_code)
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            val code = codeView.text.toString().trim()
            // The code is trimmed first, so blank or whitespace-only input only shows the hint
            // toast and sends no request.
            if (code.isEmpty()) {
                ToastUtils.showShort(R.string.tf_sms_code_hint)
            } else {
                // transaction_id comes from the cache and is empty when nothing is stored there.
                payPresenter.requestReservePay(
                    mapOf("transaction_id" to CacheMemoryStaticUtils.get("transaction_id", ""), "sms_code" to code)
                )
            }
        }
    }

    override fun onDestroyView() {
        // Drops any pending tick, so none runs against restTimeView once the view is gone. A
        // recreated view starts again from the argument's value.
        countDown.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onReservePaySuccess(data: TFPayBackBean) {
        LoadingActivity.start(mActivity)
    }
}
