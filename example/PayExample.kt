/*
 * Plays the host app's part in one payment. It takes the dev flag and the order options from
 * system properties, calls setDev and then payAppointed on the module, and waits until the plug-in
 * either starts an Activity or shows a toast. It then prints the toast, or the checkout's goods
 * name, amount and payment rows.
 */
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.jalbenex.pay.GatewayTest
import com.jalbenex.pay.R
import com.jalbenex.pay.ui.activity.CheckOutActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The example: does the uni-app host's part and no more. GatewayTest starts the gateway stand-in,
 * points the plug-in at it and makes the host Activity; this hands that Activity to PayModule, calls
 * setDev and payAppointed with the options given on the command line (-Ddev=..., -Doptions=...) and
 * prints what comes back and what the plug-in shows.
 */
class PayExample : GatewayTest() {

    @Test
    fun run() {
        // With no -Ddev given the flag is true, so the object sent is {"isDev":true}.
        val dev = """{"isDev":${System.getProperty("dev", "true")}}"""
        println("setDev($dev) -> " + module().setDev(JSON.parseObject(dev)))

        val options = System.getProperty("options", ORDER)
        println("payAppointed($options)")
        payAppointed(options)
        // Polls until one of the two outcomes appears. A toast with no started Activity means the
        // order stopped there, so only the toast is printed.
        waitFor { shadowOf(host).peekNextStartedActivity() != null || toastText() != null }
        if (shadowOf(host).peekNextStartedActivity() == null) {
            println("toast: " + toastText())
            return
        }
        val checkout = launched(host, CheckOutActivity::class.java)
        println("checkout: " + checkout.findViewById<TextView>(R.id.tv_goods_name).text + "  " + checkout.findViewById<TextView>(R.id.tv_amount).text)
        val rows = checkout.findViewById<ViewGroup>(R.id.recycler_view)
        // The list's rows exist only after layout, so it waits until no layout is pending before
        // reading childCount.
        waitFor { !rows.isLayoutRequested }
        for (i in 0 until rows.childCount) {
            println("  row ${i + 1}: " + texts(rows.getChildAt(i)).joinToString("  "))
        }
    }
}
