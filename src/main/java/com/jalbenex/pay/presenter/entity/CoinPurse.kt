/*
 * Carries a wallet's alias, its WalletX entries, an order id, type and amount, and flattens them
 * into a Parcel. The list is written as a count followed by each element, and the creator reads
 * the count first to rebuild that many elements before the remaining fields.
 */
package com.jalbenex.pay.presenter.entity

import android.os.Parcel
import android.os.Parcelable

data class CoinPurse(
	val coinPurseAlias: String,
	val coinPurseList: List<WalletX>,
	val orderId: Int,
	val walletType: String,
	val amount: String
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(coinPurseAlias)
		// The size prefix tells the reader how many elements follow; an empty list writes 0 and
		// reads back as an empty list.
		writeInt(coinPurseList.size)
		for (`item` in coinPurseList)
			`item`.writeToParcel(this, 0)

		writeInt(orderId)
		writeString(walletType)
		writeString(amount)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CoinPurse> = CoinPurseParcelCreator()
	}

	class CoinPurseParcelCreator : Parcelable.Creator<CoinPurse> {

		override fun createFromParcel(parcel: Parcel): CoinPurse = with(parcel) {
			CoinPurse(
				coinPurseAlias = readString()!!,
				coinPurseList = List(readInt()) { WalletX.CREATOR.createFromParcel(this) },
				orderId = readInt(),
				walletType = readString()!!,
				amount = readString()!!
			)
		}

		override fun newArray(size: Int): Array<CoinPurse?> = arrayOfNulls(size)
	}
}
