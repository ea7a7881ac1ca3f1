/*
 * Shows a plain list of name and price rows from two parallel lists passed to updateData, and
 * ItemAdapter uses it as the nested sublist of its rows. Each bind reads both lists at the same
 * position, and aliases alone sets the row count.
 */
package com.jalbenex.pay.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.jalbenex.pay.R

@SuppressLint("SetTextI18n")
class WalletAdapter : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {
    private lateinit var aliases: List<String>
    private lateinit var fees: List<String>

    /**
     * Must run before the list is attached, because both fields are lateinit, and fees must be at
     * least as long as aliases.
     */
    fun updateData(alias: List<String>, fee: List<String>) {
        this.aliases = alias
        this.fees = fee
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return aliases.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.tf_pay_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameView.setText(aliases[position])
        // Each amount is shown through the rmb_str format as given, without being parsed.
        holder.priceView.setText(StringUtils.getString(R.string.rmb_str, fees[position]))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val priceView: TextView = itemView.findViewById(R.id.tv_item_price)
    }
}
