/*
 * Renders a checkout list from three parallel lists of logo keys, titles and fee strings, all read
 * at the same position, with titles setting the row count. The logo key decides both a row's
 * picture and its click action: "wallet" and "coin_purse" rows toggle an embedded sublist built
 * from the WalletX entries passed to setWalletList or setCoinPurseList, "wx" rows ignore clicks,
 * and all other rows report to the registered OnItemClickListener. updateData must run before the
 * RecyclerView first counts items, because the lists are lateinit.
 */
package com.jalbenex.pay.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.jalbenex.pay.R
import com.jalbenex.pay.presenter.entity.WalletX

class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {
    /**
     * Its size is the item count, so logos and fees must be at least as long as titles.
     */
    private lateinit var titles: List<String>
    private lateinit var fees: List<String>
    private lateinit var logos: List<String>

    /**
     * Read only when a wallet row is clicked; setting it does not notify, so a new list appears on
     * the next expanding click.
     */
    private var walletList: List<WalletX>? = null
    private var coinPurseList: List<WalletX>? = null

    // 添加一个标志，标志钱包子列表的展开状态
    private var walletExpanded = true

    /**
     * Like walletExpanded, this is one flag for the whole adapter, not one per row, and updateData
     * does not reset it; true means the next coin-purse click fills the sublist.
     */
    private var coinPurseExpanded = true

    /**
     * 更新装载数据的集合
     * @param logo logo的集合
     * @param title 标题集合
     * @param fee 费用集合
     */
    fun updateData(logo: List<String>, title: List<String>, fee: List<String>) {
        this.logos = logo
        this.titles = title
        this.fees = fee
        notifyDataSetChanged()
    }

    /**
     * 设置钱包的子项目数据
     * @param walletList 子项目数据集合
     */
    fun setWalletList(walletList: List<WalletX>?) {
        this.walletList = walletList
    }

    /**
     * 设置零钱的子项目数据
     * @param coinPurseList 子项目数据集合
     */
    fun setCoinPurseList(coinPurseList: List<WalletX>?) {
        this.coinPurseList = coinPurseList
    }

    /**
     * The three built-in keys set a drawable as the view's background, a key containing "http" is
     * loaded by Glide into the image with sdk_card shown while it loads, and any other key leaves
     * the image empty.
     */
    private fun bindLogo(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        // A recycled view may still show, or still be loading, the remote logo of its last row.
        Glide.with(holder.itemView).clear(holder.logoView)
        holder.logoView.setImageDrawable(null)
        if (logos[position] == "wallet") {
            holder.logoView.setBackground(ContextCompat.getDrawable(context, R.drawable.wallet))
        } else if (logos[position] == "coin_purse") {
            holder.logoView.setBackground(ContextCompat.getDrawable(context, R.drawable.change_wallet))
        } else if (logos[position] == "wx") {
            holder.logoView.setBackground(ContextCompat.getDrawable(context, R.drawable.we_chat))
        } else if (logos[position].contains("http")) {
            Glide.with(holder.itemView)
                .load(logos[position])
                .placeholder(R.drawable.sdk_card)
                .into(holder.logoView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.tf_check_out_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindLogo(holder, position)

        holder.nameView.setText(titles[position])

        // An empty fee clears the text that a recycled view may still hold.
        if (!TextUtils.isEmpty(fees[position])) {
            // The fee string fills the format argument of the rmb_str resource; it is not parsed
            // as a number, so any text is shown as given.
            holder.feeView.setText(StringUtils.getString(R.string.rmb_str, fees[position]))
        } else {
            holder.feeView.setText("")
        }

        // Invoke different operations when clicking different items
        holder.itemView.setOnClickListener {
            if (logos[position] == "wallet") {
                toggleWallet(holder, walletList)
            } else if (logos[position] == "coin_purse") {
                toggleCoinPurse(holder, coinPurseList)
            } else if (logos[position] == "wx") {
                // WeChat items are not handled here
            } else {
                // Rows with any other key, including http logos and unknown keys, go to the
                // listener, and nothing happens if none was registered.
                itemClickListener?.onItemClick(
                    holder.itemView,
                    holder.adapterPosition
                )
            }
        }

        // The arrow on the right is shown for every item except WeChat.
        if (logos[position] == "wallet") {
            // VISIBLE is set in both non-wx branches so that a recycled view that last held a wx
            // row gets its arrow back.
            holder.arrowView.visibility = View.VISIBLE
        } else if (logos[position] == "wx") {
            holder.arrowView.visibility = View.GONE
        } else {
            holder.arrowView.visibility = View.VISIBLE
        }
    }

    /**
     * Fills or empties the clicked row's own sublist and swaps its arrow drawable, depending on
     * walletExpanded. For example, the first click on a wallet row with two WalletX entries shows
     * two sub-rows and ic_expand, and the second click installs an empty adapter and comp_arrow. A
     * null walletList still flips the flag and leaves the sublist empty.
     */
    private fun toggleWallet(holder: ViewHolder, walletList: List<WalletX>?) {
        val context = holder.itemView.context
        // If walletExpanded is true, fill the sublist from walletList, show the ic_expand arrow
        // and flip the flag so the next click clears the sublist again
        if (walletExpanded) {
            val adapter = WalletAdapter()

            // Aliases and amounts are collected together, so both lists passed to WalletAdapter
            // always have the same length.
            val aliases = mutableListOf<String>()
            val fees = mutableListOf<String>()
            walletList?.forEach {
                aliases.add(it.vaccAlias)
                fees.add(it.amount)
            }
            adapter.updateData(aliases, fees)
            holder.walletRecycler.setAdapter(adapter)

            holder.arrowView.background = ContextCompat.getDrawable(context, R.drawable.ic_expand)
            walletExpanded = false
        } else {
            val adapter = WalletAdapter()
            adapter.updateData(emptyList(), emptyList())
            holder.walletRecycler.setAdapter(adapter)

            holder.arrowView.background = ContextCompat.getDrawable(context, R.drawable.comp_arrow)
            walletExpanded = true
        }
    }

    /**
     * Works the same way as toggleWallet, but uses coinPurseExpanded and coinPurseList, and it
     * writes into the same walletRecycler of the clicked row.
     */
    private fun toggleCoinPurse(holder: ViewHolder, coinPurseList: List<WalletX>?) {
        val context = holder.itemView.context
        // If coinPurseExpanded is true, fill the sublist from coinPurseList, show the ic_expand arrow
        // and flip the flag so the next click clears the sublist again
        if (coinPurseExpanded) {
            val adapter = WalletAdapter()
            val aliases = mutableListOf<String>()
            val fees = mutableListOf<String>()
            coinPurseList?.forEach {
                aliases.add(it.vaccAlias)
                fees.add(it.amount)
            }
            adapter.updateData(aliases, fees)
            holder.walletRecycler.setAdapter(adapter)

            holder.arrowView.background = ContextCompat.getDrawable(context, R.drawable.ic_expand)
            coinPurseExpanded = false
        } else {
            val adapter = WalletAdapter()
            adapter.updateData(emptyList(), emptyList())
            holder.walletRecycler.setAdapter(adapter)

            holder.arrowView.background = ContextCompat.getDrawable(context, R.drawable.comp_arrow)
            coinPurseExpanded = true
        }
    }


    override fun getItemCount(): Int {
        // This throws if updateData has not run yet, because titles is lateinit.
        return titles.size
    }

    /**
     * Looks up the row's child views once for each inflated view; walletRecycler is the nested
     * list that the toggles fill.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.iv_logo)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val feeView: TextView = itemView.findViewById(R.id.tv_fee)
        val walletRecycler: RecyclerView = itemView.findViewById(R.id.recycler_view_item)
        val arrowView: ImageView = itemView.findViewById(R.id.iv_arrow)
    }

    /**
     * Item点击事件监听器
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
