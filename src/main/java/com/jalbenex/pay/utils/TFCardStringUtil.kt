/*
 * Builds a card's display title from its bank name, type code and number.
 */
package com.jalbenex.pay.utils

import com.blankj.utilcode.util.StringUtils
import com.jalbenex.pay.R

object TFCardStringUtil {
    private const val CARD_TYPE_DEBIT = 1
    private const val CARD_TYPE_CREDIT = 2

    /**
     * 银行卡标题, e.g. "招商银行储蓄卡(1234)": bank name, card type, then the number's last four digits.
     */
    @JvmStatic
    fun getCardTitle(bankName: String?, cardType: Int, cardNo: String?): String {
        // Codes other than 1 and 2, including 0, add no type label.
        val type = when (cardType) {
            CARD_TYPE_DEBIT -> StringUtils.getString(R.string.tf_debit_card)
            CARD_TYPE_CREDIT -> StringUtils.getString(R.string.tf_credit_card)
            else -> ""
        }
        // takeLast returns the whole number when it has fewer than four characters, so "12" gives
        // "(12)".
        val tail = if (cardNo.isNullOrEmpty()) "" else "(" + cardNo.takeLast(4) + ")"
        // A null bank name adds nothing, so a debit card with no bank shows only the type and the
        // tail.
        return (bankName ?: "") + type + tail
    }
}
