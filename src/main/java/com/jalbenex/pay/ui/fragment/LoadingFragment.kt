/*
 * Polls the payment result of the transaction cached under "transaction_id" while the loading
 * layout is shown, using a main-looper handler that ticks every second. The first tick is sent
 * from onCreateView after the presenter exists. Each tick schedules its successor and then
 * queries, and answers arrive in onPayResult. A state other than 3 or the fifth tick stops
 * polling, and the reported flag keeps PayResultUtils from being called more than once.
 */
package com.jalbenex.pay.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.contract.view.PayResultView
import com.jalbenex.pay.base.TFBaseFragment
import com.jalbenex.pay.presenter.entity.TFQueryPayResultBackBean
import com.jalbenex.pay.presenter.imp.TFPayResultPresenter
import com.jalbenex.pay.utils.PayResultUtils

class LoadingFragment : TFBaseFragment(), PayResultView {

    private lateinit var resultPresenter: TFPayResultPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tf_fragment_loading, container, false)
        initPresenter()
        // The handler reads resultPresenter on this first tick, so initPresenter has to come
        // before it.
        pollHandler.sendEmptyMessage(1)
        return view
    }

    override fun onNetWorkError() {

    }

    override fun onPayResult(data: TFQueryPayResultBackBean) {
        // The first trade_state other than 3 ends polling and is reported; 3 keeps polling.
        if (data.trade_state != 3 && !reported) {
            reported = true
            // Removes the pending tick, so no further query goes out and the timeout cannot fire.
            pollHandler.removeCallbacksAndMessages(null)
            PayResultUtils.invoke(data.trade_state)
        }

    }

    private fun initPresenter() {
        resultPresenter = TFPayResultPresenter(mActivity, this)
        addPresenter(resultPresenter)
    }

    /**
     * Four queries are sent, on ticks 1 to 4 at roughly 0, 1, 2 and 3 seconds. Tick 5, at roughly
     * 4 seconds, ends polling.
     */
    private var tickCount = 0

    /** Set once a result has gone to PayResultUtils, so answers still on their way are dropped. */
    private var reported = false
    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                tickCount++
                if (tickCount == 5) {
                    // Timeout path: reports 3 without querying, and marks reported so a late
                    // answer is dropped.
                    removeCallbacksAndMessages(null)
                    reported = true
                    PayResultUtils.invoke(3)
                    return
                }
                // Queued ahead of the query, so polling goes on even when a query gets no reply.
                sendEmptyMessageDelayed(1, 1000)  // 每秒查询一次
                // Falls back to an empty id if none was cached.
                val transactionId = CacheMemoryStaticUtils.get("transaction_id", "")
                resultPresenter.queryPayResult(transactionId)
            }
        }
    }

    override fun onDestroy() {
        // Cancels queued ticks, so no query starts after destruction.
        pollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
