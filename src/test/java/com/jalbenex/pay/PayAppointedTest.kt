/*
 * Checks through payAppointed that a complete order opens the checkout showing its goods name and
 * the amount with a ¥ sign, and that an order without total_fee is refused with a toast.
 */
package com.jalbenex.pay

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class PayAppointedTest : GatewayTest() {

    @Test
    fun payAppointedOpensTheCheckoutWithTheOrder() {
        val checkout = openCheckout()
        assertEquals("Green tea", checkout.findViewById<TextView>(R.id.tv_goods_name).text.toString())
        assertEquals("¥12.50", checkout.findViewById<TextView>(R.id.tv_amount).text.toString())
    }

    @Test
    fun aRefusedOrderIsToasted() {
        payAppointed("""{"out_trade_no":"A100"}""")
        waitFor { toastText() != null }
        assertEquals("total_fee is missing", toastText())
    }
}
