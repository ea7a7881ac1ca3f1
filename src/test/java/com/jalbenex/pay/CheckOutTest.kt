/*
 * Robolectric tests that open the checkout with the shared ORDER through GatewayTest and check
 * what the screen shows and where its clicks lead. The helpers wait until a RecyclerView has
 * finished layout before reading its children. They open the card list from the card row and wait
 * until the back stack holds it. Several tests read or replace entries in the in-memory cache that
 * the screens share.
 */
package com.jalbenex.pay

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.ui.activity.CheckOutActivity
import com.jalbenex.pay.ui.adapter.ItemAdapter
import com.jalbenex.pay.widget.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class CheckOutTest : GatewayTest() {

    private fun rows(list: RecyclerView): List<View> {
        // Children exist only after layout, so without this wait the list could look empty.
        waitFor { !list.isLayoutRequested }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun paymentRows(checkout: CheckOutActivity) = rows(checkout.findViewById(R.id.recycler_view))

    /** Opens the card list from the card row; answers its root view. */
    private fun openCardList(checkout: CheckOutActivity): View {
        // For ORDER the card row sorts to index 1, after the first purse.
        paymentRows(checkout)[1].performClick()
        waitFor { checkout.supportFragmentManager.backStackEntryCount == 1 }
        return checkout.supportFragmentManager.findFragmentById(R.id.tf_fragment_container)!!.requireView()
    }

    private fun title(row: View, id: Int = R.id.tv_name) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun theCheckoutListsEachPaymentMethodInOrder() {
        // Swapping "card" for "wx" makes it a wx order, which adds the WeChat row at the end.
        val checkout = openCheckout(ORDER.replace("card", "wx"))
        assertEquals(
            listOf("钱包", "¥120.00", "招商银行储蓄卡(1234)", "¥12.50", "零钱", "¥8.50", "微信支付", "¥12.50"),
            paymentRows(checkout).flatMap { texts(it) }
        )
    }

    @Test
    fun aPurseRowExpandsAndEmpties() {
        val purse = paymentRows(openCheckout())[0]
        val subList = purse.findViewById<RecyclerView>(R.id.recycler_view_item)
        purse.performClick()
        // The first click shows the wallet's sub-accounts, and the second click empties the
        // sub-list.
        assertEquals(listOf("基本账户", "¥100.00", "奖励账户", "¥20.00"), rows(subList).flatMap { texts(it) })
        purse.performClick()
        assertEquals(0, rows(subList).size)
    }

    @Test
    fun pickingACardChangesTheCardRow() {
        val checkout = openCheckout()
        val cards = rows(openCardList(checkout).findViewById(R.id.recycler_view))
        assertEquals(
            listOf("招商银行储蓄卡(1234)", "建设银行信用卡(6789)", "添加银行卡", "工商银行储蓄卡(0000)"),
            cards.map { title(it, R.id.tv_pay) }
        )

        // An unusable card stays unpicked, and the list stays open.
        cards[3].performClick()
        // Lets half a second of main-looper time pass, so a list closed by mistake would already
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The saved position is still the default, 0.
        assertEquals(0, CacheMemoryStaticUtils.get("KEY_CARD_SELECTED", 0))
        assertEquals(1, checkout.supportFragmentManager.backStackEntryCount)

        // Picking the usable second card saves it and closes the list, and the KEY_CARD_SELECTED
        // broadcast then retitles the card row.
        cards[1].performClick()
        waitFor { checkout.supportFragmentManager.backStackEntryCount == 0 }
        assertEquals("建设银行信用卡(6789)", title(paymentRows(checkout)[1]))
    }

    @Test
    fun withoutQuickPayTheCardListOnlyOffersToAddACard() {
        val checkout = openCheckout()
        val data = CacheMemoryStaticUtils.get<ChannelDetailsData>("channel_params")
        // Replaced after the checkout has read the cache, so only the card list sees quick_pay as
        // null.
        CacheMemoryStaticUtils.put("channel_params", data.copy(channel_details = data.channel_details.copy(quick_pay = null)))
        assertEquals(listOf("添加银行卡"), rows(openCardList(checkout).findViewById(R.id.recycler_view)).map { title(it, R.id.tv_pay) })
    }

    @Test
    fun aRowBoundToAnotherItemShowsOnlyThatItem() {
        // Runs the adapter alone in the host Activity, outside any checkout.
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        val adapter = ItemAdapter().also { list.adapter = it }
        host.setContentView(list)
        val logo = gateway.url() + "logo.png"
        adapter.updateData(listOf(logo, "wallet"), listOf("银行卡", "钱包"), listOf("12.50", "120.00"))
        val row = rows(list)[0]
        // Rebinds position 0 from the logo URL to the wallet entry, with an empty fee.
        adapter.updateData(listOf("wallet", logo), listOf("钱包", "银行卡"), listOf("", "12.50"))
        // The same row view is reused for the new item.
        assertEquals(row, rows(list)[0])
        assertEquals(listOf("钱包", ""), texts(row))
        // A null drawable shows that the image from the first binding did not carry over.
        assertNull(row.findViewById<ImageView>(R.id.iv_logo).drawable)
    }

    @Test
    fun theAddCardRowOpensTheAddCardPageAndCancelClosesTheList() {
        val checkout = openCheckout()
        // Index 2 in the card list is the add-card row.
        rows(openCardList(checkout).findViewById(R.id.recycler_view))[2].performClick()
        val page = shadowOf(checkout).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        // The add-card URL is built on the gateway's base address.
        assertEquals(gateway.url() + "page/addCard", page.getStringExtra("url"))
        waitFor { checkout.supportFragmentManager.backStackEntryCount == 0 }

        // Cancel pops the list off the back stack.
        openCardList(checkout).findViewById<View>(R.id.btn_cancel).performClick()
        waitFor { checkout.supportFragmentManager.backStackEntryCount == 0 }
    }

    @Test
    fun theCloseButtonFinishesTheCheckout() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.btn_close).performClick()
        // The checkout finishes through the exit broadcast, so the test waits instead of checking
        // at once.
        waitFor { checkout.isFinishing }
        assertTrue(checkout.isFinishing)
    }
}
