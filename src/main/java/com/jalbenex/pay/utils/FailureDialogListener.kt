/*
 * Click listener that sets a cache flag and then opens elementUrl in WebActivity.
 */
package com.jalbenex.pay.utils

import android.content.DialogInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.widget.web.WebActivity

/**
 * The failure dialog's button: remembers that the user went to complete the payer's details, so
 * that the page's "updateUserInfoSuccess" reports the failure, and opens that page.
 */
class FailureDialogListener(private val elementUrl: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Set before the page opens, and nothing here clears it again.
        CacheMemoryStaticUtils.put("IS_PAY_FAILURE_UPDATE_INFO", true)
        // The listener holds no Activity of its own, so the page starts from whichever Activity is
        // on top.
        WebActivity.start(ActivityUtils.getTopActivity(), elementUrl)
    }
}
