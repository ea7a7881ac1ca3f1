/*
 * Lists the user's cards in a RecyclerView. The constructor reorders the given list in place:
 * usable cards ("0") first, then one add-card row ("-1"), then every other card, while dropping
 * any incoming "-1" entries. The selected index comes from the memory cache key KEY_CARD_SELECTED
 * and decides which row shows the checked box. Tapping a usable card updates that cache key, sends
 * a KEY_CARD_SELECTED local broadcast, refreshes the list, and pops the back stack after 200 ms
 * through PopBackStackRunnable. The add-card row uses AddCardClickListener instead.
 */
package com.jalbenex.pay.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.jalbenex.pay.R
import com.jalbenex.pay.presenter.entity.CardInfo
import com.jalbenex.pay.utils.TFCardStringUtil
import java.util.ArrayList

class CardAdapter(listCardInfo: MutableList<CardInfo>, context: Context) :
    RecyclerView.Adapter<CardAdapter.ViewHolder>() {

    /**
     * This is the caller's own list object, so the clear and refill in init also change the
     * caller's list.
     */
    private val cards: MutableList<CardInfo> = listCardInfo
    private var addCardLabel: String = ""

    // 已选卡索引
    private var selectedPosition: Int?

    init {
        // 重新排列
        val useableCard: MutableList<CardInfo> = ArrayList() // 可用
        val unuseableCard: MutableList<CardInfo> = ArrayList() // 不可用

        // Example: useable values ["1","0","-1","0"] for cards A, B, C and D become [B, D, add
        // row, A]. A null useable also lands in the unusable group, because it is not equal to
        // "-1".
        for (cardInfo in listCardInfo) {
            val useable = cardInfo.useable

            if ("0" == useable) { // 可用：排第一
                useableCard.add(cardInfo)
            } else if ("-1" != useable) { // 不可用：排第二（需要排除掉添加有盾卡）
                unuseableCard.add(cardInfo)
            }
        }

        cards.clear()
        cards.addAll(useableCard) // 可用卡放在最前

        addCardLabel = context.getString(R.string.add_card)
        cards.add(CardInfo(bankName = addCardLabel, useable = "-1"))

        cards.addAll(unuseableCard) // 不可用卡放在最后

        // The default is 0, the first row. When no card is usable, row 0 is the add-card row,
        // which never shows a checkbox.
        selectedPosition = CacheMemoryStaticUtils.get<Int>("KEY_CARD_SELECTED", 0)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.tf_other_cards_item, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // 添加有盾卡
        if (addCardLabel == cards[position].bankName) {
            // The add-card row is recognised by its bankName matching the label, not by useable.
            // Every view is set here because the holder may be recycled from a card row.
            viewHolder.notSupportView.visibility = View.GONE
            viewHolder.itemView.alpha = 1f
            viewHolder.payView.text = StringUtils.getString(R.string.add_card)
            viewHolder.bankIcon.setImageResource(R.drawable.sdk_card)
            viewHolder.selectedIcon.setImageResource(R.drawable.comp_arrow)
            viewHolder.itemView.setOnClickListener(AddCardClickListener)
        } else {
            bindCard(viewHolder)
        }
    }

    private fun bindCard(viewHolder: ViewHolder) {
        // adapterPosition is read here, not the bind position.
        val cardInfo = cards[viewHolder.adapterPosition]

        val cardType = cardInfo.cardType
        // cardType is a string converted with toInt, so a non-numeric value throws here.
        val cardTitle = if (null != cardType) {
            TFCardStringUtil.getCardTitle(cardInfo.bankName, cardType.toInt(), cardInfo.cardNo)
        } else {
            null
        }
        viewHolder.payView.text = cardTitle

        Glide.with(viewHolder.itemView)
            .load(cardInfo.bankLogoUrl)
            .placeholder(R.drawable.sdk_card)
            .into(viewHolder.bankIcon)

        // 默认选中
        if (selectedPosition == null || selectedPosition != viewHolder.adapterPosition) {
            viewHolder.selectedIcon.setImageResource(R.drawable.comp_checkbox_normal)
        } else {
            viewHolder.selectedIcon.setImageResource(R.drawable.comp_checkbox_selected)
        }

        // 卡可用性判断
        val useable = cardInfo.useable
        // Only 0 and 1 are handled; any other value leaves the alpha, clickability and the
        // not-supported label as they are.
        if (useable != null) {
            if (useable.toInt() == 0) {
                viewHolder.itemView.alpha = 1f
                viewHolder.itemView.isClickable = true
                viewHolder.notSupportView.visibility = View.GONE
            } else if (useable.toInt() == 1) {
                viewHolder.itemView.alpha = 0.5f
                viewHolder.itemView.isClickable = false
                viewHolder.notSupportView.visibility = View.VISIBLE
            }
        }

        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only cards with useable 0 react to a tap; for others the listener does nothing.
                val clickUseable = cardInfo.useable
                if (clickUseable != null) {
                    // 保存被选中的卡的位置
                    if (clickUseable.toInt() == 0) {
                        selectedPosition = viewHolder.adapterPosition
                        CacheMemoryStaticUtils.put(
                            "KEY_CARD_SELECTED",
                            viewHolder.adapterPosition
                        )
                        val intent = Intent()
                        intent.action = "KEY_CARD_SELECTED"
                        LocalBroadcastManager.getInstance(viewHolder.itemView.context)
                            .sendBroadcast(intent)
                        // A full refresh is needed so the old and new rows both redraw their
                        // checkbox.
                        notifyDataSetChanged()
                        // Handler() binds to the current thread's looper. The pop runs 200 ms
                        // later on whichever activity is on top at that moment.
                        Handler().postDelayed(PopBackStackRunnable, 200)
                    }
                }
            }
        })
    }

    /**
     * Looks up the row's four views once per holder, so binding does not call findViewById again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val payView: TextView
        val notSupportView: TextView
        val bankIcon: ImageView
        val selectedIcon: ImageView

        init {
            payView = itemView.findViewById(R.id.tv_pay)
            notSupportView = itemView.findViewById(R.id.tv_not_support_card)
            bankIcon = itemView.findViewById(R.id.bank_icon)
            selectedIcon = itemView.findViewById(R.id.iv_selected)
        }
    }

}
