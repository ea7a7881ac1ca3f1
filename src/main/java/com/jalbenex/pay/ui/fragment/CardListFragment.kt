/*
 * Shows the quick-pay cards from channel details that another screen has put in the in-memory
 * cache under "channel_params", and republishes that channel's add-card URL under "KEY_ADD_CARD"
 * for later readers. The cancel button pops the activity's back stack to leave this screen.
 */
package com.jalbenex.pay.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.base.TFBaseFragment
import com.jalbenex.pay.presenter.entity.CardInfo
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.ui.adapter.CardAdapter

class CardListFragment : TFBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tf_fragment_card_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Read on each view creation and dereferenced right after, so "channel_params" must
        // already be cached before this fragment's view is created.
        val mData: ChannelDetailsData = CacheMemoryStaticUtils.get("channel_params")

        requireView().findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener {
            (mActivity as AppCompatActivity).supportFragmentManager.popBackStack()
        }

        // Stores null when the channel has no quick_pay section.
        CacheMemoryStaticUtils.put(
            "KEY_ADD_CARD",
            mData.channel_details.quick_pay?.addCardUrl
        )
        // With no quick_pay or no card list, the adapter starts with an empty list. The adapter
        // itself is null only when the fragment has no context.
        val adapter = context?.let { context ->
            CardAdapter(
                (mData.channel_details.quick_pay?.cardInfoList ?: mutableListOf()) as MutableList<CardInfo>,
                context
            )
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
    }
}
