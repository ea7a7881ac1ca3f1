/*
 * Bundles a card-adding URL, an amount, saved CardInfo entries and an order id for parceling. The
 * creator reads the fields in the same order they are written, with the card list stored as a
 * count followed by its elements.
 */
package com.jalbenex.pay.presenter.entity

import android.os.Parcel
import android.os.Parcelable

data class QuickPay(
	val addCardUrl: String,
	val amount: String,
	val cardInfoList: List<CardInfo>,
	val orderId: Int
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(addCardUrl)
		writeString(amount)
		// Count first, so the creator knows how many CardInfo entries to read before orderId.
		writeInt(cardInfoList.size)
		for (`item` in cardInfoList)
			`item`.writeToParcel(this, 0)

		writeInt(orderId)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<QuickPay> = QuickPayParcelCreator()
	}

	class QuickPayParcelCreator : Parcelable.Creator<QuickPay> {

		override fun createFromParcel(parcel: Parcel): QuickPay = with(parcel) {
			QuickPay(
				addCardUrl = readString()!!,
				amount = readString()!!,
				cardInfoList = List(readInt()) { CardInfo.CREATOR.createFromParcel(this) },
				orderId = readInt()
			)
		}

		override fun newArray(size: Int): Array<QuickPay?> = arrayOfNulls(size)
	}
}
