/*
 * Parcelable pair of alias and amount, written as two strings in that order and read back in the
 * same order.
 */
package com.jalbenex.pay.presenter.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One sub-account of a purse: its alias and balance.
 */
data class WalletX(
	val vaccAlias: String,
	val amount: String
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(vaccAlias)
		writeString(amount)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<WalletX> = WalletXParcelCreator()
	}

	class WalletXParcelCreator : Parcelable.Creator<WalletX> {

		override fun createFromParcel(parcel: Parcel): WalletX = with(parcel) {
			// The !! assertions throw if the parcel holds a null string. writeToParcel never
			// writes one, because both fields are non-null.
			WalletX(
				vaccAlias = readString()!!,
				amount = readString()!!
			)
		}

		override fun newArray(size: Int): Array<WalletX?> = arrayOfNulls(size)
	}
}
