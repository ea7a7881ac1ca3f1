/*
 * Holds one payment-channel result as immutable fields and flattens it into an Android Parcel so
 * it can travel between components. writeToParcel writes the nested ChannelDetails first, then
 * each scalar field in constructor order. ChannelDetailsDataParcelCreator reads those values back
 * in exactly that order, so adding, removing or reordering a field means changing both methods
 * together.
 */
package com.jalbenex.pay.presenter.entity

import android.os.Parcel
import android.os.Parcelable

data class ChannelDetailsData(
	val channel_details: ChannelDetails,
	val element_complete: Boolean,
	val element_data: String,
	val element_url: String,
	val fee_type: Int,
	val goods_name: String,
	val out_trade_no: String,
	val pwd_checked: String,
	val retCode: String,
	val retMsg: String,
	val returnSerNo: String,
	val short_name: String,
	val total_fee: String,
	val trans_channel: String,
	val transaction_id: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested object goes first and gets no flags, so ChannelDetails.CREATOR must consume
        // exactly the bytes it writes before the boolean below is read.
        channel_details.writeToParcel(parcel, 0)

        // Parcel has no boolean writer here, so true becomes 1 and false 0; createFromParcel turns
        // any non-zero int back into true.
        parcel.writeInt(if (element_complete) { 1 } else { 0 })
        parcel.writeString(element_data)
        parcel.writeString(element_url)
        parcel.writeInt(fee_type)
        parcel.writeString(goods_name)
        parcel.writeString(out_trade_no)
        parcel.writeString(pwd_checked)
        parcel.writeString(retCode)
        parcel.writeString(retMsg)
        parcel.writeString(returnSerNo)
        parcel.writeString(short_name)
        parcel.writeString(total_fee)
        parcel.writeString(trans_channel)
        parcel.writeString(transaction_id)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelDetailsData> = ChannelDetailsDataParcelCreator()
    }

    class ChannelDetailsDataParcelCreator : Parcelable.Creator<ChannelDetailsData> {

        /**
         * Arguments are read positionally in the same order as writeToParcel; each !! throws
         * NullPointerException if a string slot held null, and a mismatched order would silently
         * shift values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): ChannelDetailsData = ChannelDetailsData(
            ChannelDetails.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
	        parcel.readString()!!,
	        parcel.readString()!!,
	        parcel.readString()!!
        )

        /**
         * Filled with nulls; the framework fills the slots when it unparcels an array.
         */
        override fun newArray(size: Int): Array<ChannelDetailsData?> = arrayOfNulls(size)
    }

}
