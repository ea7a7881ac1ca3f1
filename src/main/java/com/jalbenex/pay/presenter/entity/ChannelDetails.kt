/*
 * Parcelable holding the purse list and the quick-pay entry, either of which may be absent. Each
 * nested item is written by its own writeToParcel and read back by its CREATOR in the same
 * sequence.
 */
package com.jalbenex.pay.presenter.entity

import android.os.Parcel
import android.os.Parcelable

data class ChannelDetails(
	val coin_purse: List<CoinPurse>?,
	val quick_pay: QuickPay?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
		// A null list is written as the count -1, so it reads back as null rather than empty.
		writeInt(coin_purse?.size ?: -1)
		// Each purse is written inline, so CoinPurse's written layout must be exactly what
		// CoinPurse.CREATOR reads back.
		coin_purse?.forEach { it.writeToParcel(this, 0) }

		// 1 marks a QuickPay that follows, 0 that there is none.
		writeInt(if (quick_pay == null) 0 else 1)
		quick_pay?.writeToParcel(this, 0)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ChannelDetails> = ChannelDetailsParcelCreator()
	}

	class ChannelDetailsParcelCreator : Parcelable.Creator<ChannelDetails> {

		override fun createFromParcel(parcel: Parcel): ChannelDetails = with(parcel) {
			// A count of 0 gives an empty list, so an empty purse list round-trips as empty and
			// not as null.
			ChannelDetails(
				coin_purse = readInt().let { count ->
					if (count < 0) null else List(count) { CoinPurse.CREATOR.createFromParcel(this) }
				},
				quick_pay = if (readInt() != 0) QuickPay.CREATOR.createFromParcel(this) else null
			)
		}

		override fun newArray(size: Int): Array<ChannelDetails?> = arrayOfNulls(size)
	}
}
