/*
 * Parcelable card record whose parcel form is its five nullable strings in constructor order. Any
 * of them, including useable, may come back null.
 */
package com.jalbenex.pay.presenter.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A quick-pay card. useable: "0" usable, "1" not usable, "-1" the add-card row.
 */
data class CardInfo(
	val bankName: String?,
	val useable: String?,
	val cardNo: String? = null,
	val cardType: String? = null,
	val bankLogoUrl: String? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order written here must match the order createFromParcel reads. Reordering one side
	 * without the other swaps field values.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(bankName)
		writeString(useable)
		writeString(cardNo)
		writeString(cardType)
		writeString(bankLogoUrl)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CardInfo> = CardInfoParcelCreator()
	}

	class CardInfoParcelCreator : Parcelable.Creator<CardInfo> {

		override fun createFromParcel(parcel: Parcel): CardInfo = with(parcel) {
			CardInfo(
				bankName = readString(),
				useable = readString(),
				cardNo = readString(),
				cardType = readString(),
				bankLogoUrl = readString()
			)
		}

		override fun newArray(size: Int): Array<CardInfo?> = arrayOfNulls(size)
	}
}
