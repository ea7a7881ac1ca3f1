/*
 * Tests SDK pieces one at a time against the gateway stub: the presenters that fetch page
 * addresses and keyboard randoms, LoadingExtFragment's final report, the Parcel form of an order's
 * channel details, PaymentKv's dropping of blank values, and the HTTP headers and base URLs chosen
 * for each environment. The presenters report through one view object that appends every answer to
 * a list.
 */
package com.jalbenex.pay

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.jalbenex.pay.config.PayNetworkConfig
import com.jalbenex.pay.mvp.view.InnerPageView
import com.jalbenex.pay.mvp.view.OuterPageView
import com.jalbenex.pay.mvp.view.PwdKeyboardRandomView
import com.jalbenex.pay.presenter.entity.CardInfo
import com.jalbenex.pay.presenter.entity.ChannelDetails
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.presenter.entity.CoinPurse
import com.jalbenex.pay.presenter.entity.QuickPay
import com.jalbenex.pay.presenter.entity.TFGetPageUrlBackBean
import com.jalbenex.pay.presenter.entity.TFPwdRandomBean
import com.jalbenex.pay.presenter.entity.WalletX
import com.jalbenex.pay.presenter.imp.TFInnerPagePresenter
import com.jalbenex.pay.presenter.imp.TFOuterPagePresenter
import com.jalbenex.pay.presenter.imp.TFPwdKeyboardRandomPresenter
import com.jalbenex.pay.ui.fragment.LoadingExtFragment
import com.jalbenex.pay.utils.TFHttpUtil
import io.dcloud.uniplugin.utils.PaymentKv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LibraryTest : GatewayTest() {

    private val answers = mutableListOf<String>()

    private val view = object : InnerPageView, OuterPageView, PwdKeyboardRandomView {
        override fun onGetInnerPageUrlSuccess(data: TFGetPageUrlBackBean) {
            answers.add(data.url)
        }
        override fun onGetOuterPageUrlSuccess(data: TFGetPageUrlBackBean) {
            answers.add(data.url)
        }
        override fun onGetRandomSuccess(data: TFPwdRandomBean) {
            answers.add(data.random)
        }
    }

    /**
     * Clearing first lets each request be judged alone, and single() fails if a presenter answered
     * twice.
     */
    private fun answer(request: () -> Unit): String {
        answers.clear()
        request()
        waitFor { answers.isNotEmpty() }
        return answers.single()
    }

    @Test
    fun pageUrlsAndRandomsComeFromTheGateway() {
        // GatewayStub sorts the request's fields by name and URL-encodes each value, so {"id":1}
        // becomes %7B%22id%22%3A1%7D. The address therefore shows that the inner-page request
        // carried page_type=1 beside the given sign_params, and the outer one bundle_id.
        assertEquals(
            gateway.url() + "page/inner?page_type=1&sign_params=%7B%22id%22%3A1%7D",
            answer { TFInnerPagePresenter(host, view).requestInnerPageUrl(mutableMapOf("sign_params" to """{"id":1}""")) }
        )
        assertEquals(
            gateway.url() + "page/outer?bundle_id=com.jalbenex.pay&sign_params=s1",
            answer { TFOuterPagePresenter(host, view).requestOuterPageUrl("s1") }
        )
        // GatewayStub answers 16 random bytes as 32 lowercase hex digits, so two requests should
        // give two different values.
        val randoms = (1..2).map { answer { TFPwdKeyboardRandomPresenter(host, view).requestRandom() } }
        assertTrue(randoms.all { it.matches(Regex("[0-9a-f]{32}")) })
        assertNotEquals(randoms[0], randoms[1])

        // GatewayStub refuses an empty sign_params with this message, and the presenter shows it
        // to the user as a toast.
        TFOuterPagePresenter(host, view).requestOuterPageUrl("")
        waitFor { toastText() != null }
        assertEquals("sign_params is missing", toastText())

        (host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let { shadowOf(it).setActiveNetworkInfo(null) }
        // With no active network, the request must leave the caller's map exactly as it was given.
        val params = mutableMapOf("sign_params" to "s2")
        TFInnerPagePresenter(host, view).requestInnerPageUrl(params)
        assertEquals(mapOf("sign_params" to "s2"), params)
    }

    @Test
    fun loadingExtFragmentReportsProcessingAfterItsPolls() {
        // openCheckout first sends an order through payAppointed, whose callback receives the
        // fragment's report. GatewayStub keeps orders unpaid, with trade_state 3, so the expected
        // result is processing.
        openCheckout()
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, LoadingExtFragment()).commitNow()
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(JSON.parseObject("""{"retCode":"processing","retMsg":"支付处理中"}""")), results)
    }

    @Test
    fun orderDetailsSurviveAParcel() {
        val purse = CoinPurse("钱包", listOf(WalletX("基本账户", "1.00"), WalletX("奖励账户", "2.00")), 1, "wallet", "3.00")
        val cards = listOf(CardInfo("招商银行", "0", "6225", "1", "http://logo"), CardInfo("添加银行卡", "-1"))
        val data = ChannelDetailsData(
            ChannelDetails(listOf(purse), QuickPay("http://add", "4.00", cards, 2)), true, "data", "url", 1,
            "goods", "no", "pwd", "0000", "msg", "serial", "shop", "5.00", "card", "tid"
        )
        // The second sample has both channel lists null, so null handling is covered as well as
        // full lists. After the round trip, data-class equality compares every field.
        for (sample in listOf(data, data.copy(channel_details = ChannelDetails(null, null)))) {
            val parcel = Parcel.obtain()
            sample.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so rewinding to 0 makes createFromParcel
            // read from the first field.
            parcel.setDataPosition(0)
            assertEquals(sample, ChannelDetailsData.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }

    @Test
    fun paymentKvLeavesBlankValuesOut() {
        // setIfNotBlank drops both the empty string and null, and setIfNotNull drops null, so only
        // c is left.
        val kv = PaymentKv.create().setIfNotBlank("a", "").setIfNotBlank("b", null).setIfNotBlank("c", "x").setIfNotNull("d", null)
        assertEquals("""{"c":"x"}""", kv.toJson())
    }

    @Test
    fun httpHeadersAndUrlsFollowTheEnvironment() {
        assertEquals(
            mapOf("sdkversion" to "1.0", "system" to "2", "user-agent" to "tfpaysdk",
                "systemver" to Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE),
            TFHttpUtil.getHttpCommHeader()
        )
        val urls = listOf(0, 1, 2, 3, 4, 9).map {
            PayNetworkConfig.setCurrentEnv(it)
            TFHttpUtil.getMainUrl() + TFHttpUtil.getSubUrl()
        }
        // The environment setting outlives this test, so it is put back to 0 for the tests that
        // run after it.
        PayNetworkConfig.setCurrentEnv(0)
        assertEquals(
            listOf("https://pay.example/epaygate", "https://gateway-test.example:4443/epaygate",
                "https://pay-test.example:9943/epaygate", "https://gateway-test.example:8943/epaygate",
                "https://mobile.example/epaygate", "https://pay.example/tianfupay"),
            urls
        )
    }
}
