/*
 * Walks the SDK's payment screens against the gateway stub. The checkout's pay button opens the
 * SMS screen, and confirming a code opens the loading screen. The trade state set at the stub then
 * decides what the JavaScript callback finally receives. Other tests cover a slow gateway, the SMS
 * screen's own checks, the WeChat path, and the request for missing details after a failed
 * payment.
 */
package com.jalbenex.pay

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.ui.activity.CheckOutActivity
import com.jalbenex.pay.ui.activity.LoadingActivity
import com.jalbenex.pay.ui.activity.SmsActivity
import com.jalbenex.pay.utils.PayResultUtils
import com.jalbenex.pay.widget.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PayFlowTest : GatewayTest() {

    private lateinit var checkout: CheckOutActivity

    /** Pays the order by card up to the SMS screen. */
    private fun smsScreen(): SmsActivity {
        checkout = openCheckout()
        checkout.findViewById<View>(R.id.btn_pay).performClick()
        return launched(checkout, SmsActivity::class.java)
    }

    /** Confirms the SMS code; the gateway answers the order's state from [tradeState] on. */
    private fun payByCard(tradeState: Int): LoadingActivity {
        val sms = smsScreen()
        // The transaction id from the order's answer is read from the in-memory cache. The state
        // is set before the code is confirmed, so the first query already sees it.
        gateway.setTradeState(CacheMemoryStaticUtils.get("transaction_id"), tradeState)
        // GatewayStub accepts any SMS code, so any digits will do.
        sms.findViewById<EditText>(R.id.et_code).setText("246810")
        sms.findViewById<View>(R.id.btn_confirm).performClick()
        return launched(sms, LoadingActivity::class.java)
    }

    private fun result(retCode: String, retMsg: String) = JSON.parseObject("""{"retCode":"$retCode","retMsg":"$retMsg"}""")

    @Test
    fun anUnpaidCardPaymentEndsAsProcessing() {
        // State 3 is unpaid, so the flow ends as processing and closes both the loading screen and
        // the checkout.
        val loading = payByCard(3)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(result("processing", "支付处理中")), results)
        assertTrue(loading.isFinishing && checkout.isFinishing)
    }

    @Test
    fun aPaidCardPaymentEndsAsSuccess() {
        payByCard(0)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(result("success", "支付成功")), results)
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun aSlowGatewayReportsThePaymentOnce() {
        gateway.setDelay(300)
        payByCard(0)
        // Tick 2 asks again before the answer to tick 1 is in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Unlike waitFor, the clock stands still while both answers come in, so no later tick runs.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Both queries answer paid, yet success must reach the callback only once.
        assertEquals(listOf(result("success", "支付成功")), results)
    }

    @Test
    fun theSmsScreenShowsThePhoneAndWantsACode() {
        val sms = smsScreen()
        // In layout order: the masked phone from the card reservation answer, the empty code
        // field, the countdown from the rest_time sent with it, and the confirm button.
        assertEquals(listOf("验证码已发送至 138****8000", "", "60秒", "确认"), texts(sms.findViewById(R.id.tf_fragment_container)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("59秒", sms.findViewById<TextView>(R.id.tv_rest_time).text.toString())
        // An empty code is rejected on the screen itself, with a toast and no next screen.
        sms.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请输入短信验证码", toastText())
        assertEquals(null, shadowOf(sms).nextStartedActivity)
    }

    @Test
    fun weChatPayNeedsWeChatInstalled() {
        // Only the trans_channel value holds the word card, so this gives the same order paid by
        // wx. No WeChat app is installed under Robolectric.
        openCheckout(ORDER.replace("card", "wx")).findViewById<View>(R.id.btn_pay).performClick()
        waitFor { toastText() != null }
        assertEquals("未安装微信客户端", toastText())
    }

    @Test
    fun aFailureAfterTheDetailsAreCompleteIsReported() {
        checkout = openCheckout()
        // The result is asserted without waiting, so invoke must report on the calling thread.
        CacheMemoryStaticUtils.put("android.intent.action.updateUserInfoSuccess", true)
        PayResultUtils.invoke(1)
        assertEquals(listOf(result("fail", "支付失败")), results)
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun aFailureBeforeTheDetailsAreCompleteAsksForThem() {
        val loading = payByCard(1)
        // State 1 is a failure. Here the flow shows a dialog and reports nothing yet.
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertTrue(results.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(loading).peekNextStartedActivity() != null }
        val page = shadowOf(loading).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(gateway.url() + "page/element", page.getStringExtra("url"))

        // The broadcast action is the same string as the cache key set in the test above. Once it
        // arrives, the failure is reported and the checkout closes.
        LocalBroadcastManager.getInstance(checkout).sendBroadcast(Intent("android.intent.action.updateUserInfoSuccess"))
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(result("fail", "支付失败")), results)
        assertTrue(checkout.isFinishing)
    }
}
