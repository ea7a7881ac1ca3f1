/*
 * Base class for the Robolectric tests that go through the payment gateway. Before each test it
 * empties the in-memory cache, starts a GatewayStub on a loopback port, points the tfpay.gateway
 * system property at it and builds a plain host Activity. After each test it destroys the screens
 * it launched, newest first, then stops the server and clears the property. Subclasses drive the
 * SDK through payAppointed or openCheckout, follow screen changes with launched, and let
 * asynchronous work finish with waitFor, which keeps the main looper's clock moving.
 */
package com.jalbenex.pay

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.Utils
import com.jalbenex.pay.ui.activity.CheckOutActivity
import gateway.GatewayStub
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.uniplugin.PayModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs each test against a fresh gateway stand-in, from a host Activity as the uni-app host gives it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GatewayTest {
    lateinit var gateway: GatewayStub
    lateinit var host: Activity

    /** What the JavaScript callback of payAppointed received. */
    val results = mutableListOf<JSONObject>()

    @Before
    fun startGateway() {
        // The cache is static, so a transaction_id or flag left by an earlier test in the same JVM
        // would otherwise reach this one.
        CacheMemoryStaticUtils.clear()
        // As the host app's start does, through the provider that utilcodex adds to its manifest.
        Utils.init(RuntimeEnvironment.getApplication())
        gateway = GatewayStub()
        System.setProperty("tfpay.gateway", gateway.url())
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** The screens a test started, destroyed after it so that their receivers don't outlive it. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun stopGateway() {
        screens.reversed().forEach { it.destroy() }
        gateway.stop()
        System.clearProperty("tfpay.gateway")
    }

    fun module() = PayModule().apply { mWXSDKInstance = UniSDKInstance(host) }

    fun payAppointed(options: String) = module().payAppointed(JSON.parseObject(options)) { results.add(it as JSONObject) }

    fun openCheckout(options: String = ORDER): CheckOutActivity {
        payAppointed(options)
        return launched(host, CheckOutActivity::class.java)
    }

    /** Starts the Activity that [from] asked for, as Android would. */
    fun <T : Activity> launched(from: Activity, type: Class<T>): T {
        // The start can come only after a gateway answer, hence the wait. Peeking leaves the
        // intent in place; nextStartedActivity then takes it, so a later call sees the following
        // start.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Building from the started intent hands its extras to the new screen, which is recorded
        // so that stopGateway destroys it.
        return Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()
    }

    companion object {
        const val ORDER = """{"out_trade_no":"A100","total_fee":"12.50","goods_name":"Green tea","trans_channel":"card"}"""

        /** Lets the main thread run, its clock going on, until the condition holds. */
        fun waitFor(condition: () -> Boolean) {
            // The limit is 20 seconds of wall-clock time. Each round moves the looper's clock 100
            // ms, so a task posted 1 s ahead runs after about 10 rounds, and the sleep gives the
            // server thread time to answer.
            val end = System.currentTimeMillis() + 20_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
        }

        fun toastText(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull() }

        /** The texts a view shows, in layout order. */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
