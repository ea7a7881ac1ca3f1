/*
 * Sends an order through ChannelDetailsPresenter.requestSignAuth under five conditions and checks
 * that each lands in exactly one callback of the view: success, a refusal carrying the gateway's
 * message, a timeout, a connection error and no network.
 */
package com.jalbenex.pay

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.mvp.view.ChannelDetailsView
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.presenter.imp.ChannelDetailsPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

class PresenterTest : GatewayTest() {

    private val calls = mutableListOf<String>()

    private val view = object : ChannelDetailsView {
        override fun onSignAuthSuccess(data: ChannelDetailsData) {
            calls.add("success " + data.out_trade_no)
        }
        override fun onNetWorkError() {
            calls.add("offline")
        }
        override fun onNetWorkTimeout() {
            calls.add("timeout")
        }
        override fun onBusinessException(msg: String) {
            calls.add("refused $msg")
        }
        override fun onGeneralError(msg: String) {
            calls.add("error $msg")
        }
    }

    private fun signAuth(options: String): String {
        calls.clear()
        ChannelDetailsPresenter(host, view).requestSignAuth(options, 0)
        waitFor { calls.isNotEmpty() }
        return calls.single()
    }

    @Test
    fun eachGatewayOutcomeReachesItsCallback() {
        assertEquals("success A100", signAuth(ORDER))
        // A successful sign-auth leaves the order's transaction id in the in-memory cache.
        assertTrue(CacheMemoryStaticUtils.get<String>("transaction_id").isNotEmpty())
        assertEquals("refused total_fee is missing", signAuth("""{"out_trade_no":"A100"}"""))

        // With a backlog of 1 and no accept, the system completes the connection but nothing ever
        // answers, which the presenter reports as a timeout.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty("tfpay.gateway", "http://127.0.0.1:${silent.localPort}/")
            assertEquals("timeout", signAuth(ORDER))
        }
        // The socket is closed at once, so nothing listens on this port and the connection is
        // refused. The presenter passes the exception message on as a general error.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty("tfpay.gateway", "http://127.0.0.1:$closedPort/")
        assertTrue(signAuth(ORDER).startsWith("error Connection refused"))

        val connectivity = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals("offline", signAuth(ORDER))
    }
}
