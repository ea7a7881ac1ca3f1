/*
 * Checkout screen. It reads the order's ChannelDetailsData from the in-memory cache under
 * "channel_params", fills in the header and builds the payment rows from the purses, the quick-pay
 * card and, for wx orders, WeChat. A local broadcast rebuilds the rows after another card is
 * picked, and a row click opens the card list. Pay sends the order through PayPresenter, and
 * onReservePaySuccess then either hands off to WeChat or caches the SMS details and opens the SMS
 * screen.
 */
package com.jalbenex.pay.ui.fragment

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.base.TFBaseFragment
import com.jalbenex.pay.broadcast.BroadcastCallback
import com.jalbenex.pay.broadcast.LocalBroadcastReceiver
import com.jalbenex.pay.mvp.view.PayView
import com.jalbenex.pay.presenter.entity.CardInfo
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.presenter.entity.TFCheckPwdBackBean
import com.jalbenex.pay.presenter.entity.TFPayBackBean
import com.jalbenex.pay.presenter.imp.PayPresenter
import com.jalbenex.pay.ui.activity.SmsActivity
import com.jalbenex.pay.ui.adapter.ItemAdapter
import com.jalbenex.pay.ui.adapter.OnItemClickListener
import com.jalbenex.pay.utils.TFCardStringUtil
import com.jalbenex.pay.utils.wx.WxPayUtils

/**
 * 收银台: the order and one row per payment method, in the gateway's orderId order.
 */
class CheckOutFragment : TFBaseFragment(), PayView {

    /**
     * One adapter row. orderId only decides the row's position and is never passed to the adapter.
     */
    private class Row(val orderId: Int, val logo: String, val title: String, val fee: String)

    /**
     * A lateinit field assigned in onViewCreated, so any earlier read throws.
     */
    private lateinit var mData: ChannelDetailsData
    private val adapter = ItemAdapter()

    /** Redraws the card row when the card list picks another card. */
    private val cardReceiver = LocalBroadcastReceiver(object : BroadcastCallback {
        override fun onReceive(intent: Intent) = updateRows()
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tf_fragment_check_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the only read of the cache, so a later replacement of "channel_params" is not
        // seen by this fragment.
        mData = CacheMemoryStaticUtils.get("channel_params")
        view.findViewById<TextView>(R.id.tv_goods_name).text = mData.goods_name
        // total_fee is formatted through the rmb_str string resource.
        view.findViewById<TextView>(R.id.tv_amount).text = StringUtils.getString(R.string.rmb_str, mData.total_fee)

        adapter.setItemClickListener(object : OnItemClickListener {
            // The listener only ever opens the card list; ItemAdapter decides which rows call it.
            override fun onItemClick(view: View, position: Int) = showCardList()
        })
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Built from the card position saved in the cache, or the first card when none is saved.
        updateRows()

        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            // Close finishes nothing itself. It only sends the exit broadcast, and whatever
            // receives that broadcast ends the checkout.
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(Intent("android.intent.action.EXIT_PAY_SDK"))
        }
        val payPresenter = PayPresenter(mActivity, this)
        // Registered so that TFBaseFragment clears the presenter's view in onDestroy.
        addPresenter(payPresenter)
        // The parameters are built at click time, so the card picked last is the one that is sent.
        view.findViewById<View>(R.id.btn_pay).setOnClickListener { payPresenter.requestReservePay(payParams()) }

        // Registered here and unregistered in onDestroyView, so card broadcasts are handled only
        // while this view exists.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(cardReceiver, IntentFilter("KEY_CARD_SELECTED"))
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(cardReceiver)
        super.onDestroyView()
    }

    /**
     * The card at the position the card list saved; before any pick, the first card.
     */
    private fun selectedCard(): CardInfo? =
        mData.channel_details.quick_pay?.cardInfoList?.getOrNull(CacheMemoryStaticUtils.get("KEY_CARD_SELECTED", 0))

    /**
     * Collects a row for each purse, one for quick pay and, for wx orders, one for WeChat, then
     * sorts them by orderId. WeChat takes Int.MAX_VALUE so it is always last. For example, purse
     * 1, quick pay 2 and purse 3 give purse, card, purse, WeChat.
     */
    private fun updateRows() {
        val rows = mutableListOf<Row>()
        mData.channel_details.coin_purse?.forEach { purse ->
            rows.add(Row(purse.orderId, purse.walletType, purse.coinPurseAlias, purse.amount))
            // The purse row's logo is its walletType, and only the types wallet and coin_purse
            // also hand their sub-accounts to the adapter.
            when (purse.walletType) {
                "wallet" -> adapter.setWalletList(purse.coinPurseList)
                "coin_purse" -> adapter.setCoinPurseList(purse.coinPurseList)
            }
        }
        mData.channel_details.quick_pay?.let { quickPay ->
            val card = selectedCard()
            // With no card at the saved position, as with an empty card list, the row offers to
            // add a card and has an empty logo.
            val title = card?.let {
                // A null cardType becomes 0, which TFCardStringUtil turns into no type label.
                TFCardStringUtil.getCardTitle(it.bankName, it.cardType?.toInt() ?: 0, it.cardNo)
            } ?: StringUtils.getString(R.string.add_card)
            rows.add(Row(quickPay.orderId, card?.bankLogoUrl ?: "", title, quickPay.amount))
        }
        // Only wx orders get a WeChat row, and it charges the whole total_fee.
        if ("wx" == mData.trans_channel) {
            rows.add(Row(Int.MAX_VALUE, "wx", StringUtils.getString(R.string.tf_wechat_pay), mData.total_fee))
        }
        // sortBy is stable, so rows with equal orderId keep the order in which they were added.
        rows.sortBy { it.orderId }
        // The adapter takes three parallel lists holding one entry per row, in sorted order.
        adapter.updateData(rows.map { it.logo }, rows.map { it.title }, rows.map { it.fee })
    }

    /**
     * Adds the card list over the checkout and puts it on the back stack, so popping the stack
     * returns to the checkout.
     */
    private fun showCardList() {
        (mActivity as AppCompatActivity).supportFragmentManager.beginTransaction()
            .add(R.id.tf_fragment_container, CardListFragment())
            .addToBackStack(null)
            .commit()
    }

    /**
     * A card order sends transaction_id, trans_channel and the chosen card's card_no. A wx order
     * never sends card_no, and a card order without a card or card number sends none either.
     */
    private fun payParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["transaction_id"] = mData.transaction_id
        params["trans_channel"] = mData.trans_channel
        if ("wx" != mData.trans_channel) {
            selectedCard()?.cardNo?.let { params["card_no"] = it }
        }
        return params
    }

    override fun onReservePaySuccess(data: TFPayBackBean) {
        if ("wx" == mData.trans_channel) {
            // For wx orders the whole answer goes to WxPayUtils.invoke.
            WxPayUtils.invoke(mActivity, data)
        } else {
            // The gateway has sent the SMS code: returnMsg tells where, and for how long it is valid.
            CacheMemoryStaticUtils.put("KEY_CHECK_PWD", JSON.parseObject(data.returnMsg, TFCheckPwdBackBean::class.java))
            SmsActivity.start(mActivity)
        }
    }
}
