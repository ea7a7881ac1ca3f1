/*
 * Handles taps on the add-card row. It opens WebActivity from the top activity with the string
 * cached under KEY_ADD_CARD, then pops the back stack of the top activity.
 */
package com.jalbenex.pay.ui.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.widget.web.WebActivity

internal object AddCardClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // If nothing is cached under KEY_ADD_CARD, the default empty string is passed.
        WebActivity.start(
            ActivityUtils.getTopActivity(),
            CacheMemoryStaticUtils.get<String>("KEY_ADD_CARD", "")
        )
        (ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager.popBackStack()
    }
}
