/*
 * Pops the fragment back stack of the current top activity, which must be a FragmentActivity.
 * CardAdapter posts it with a delay.
 */
package com.jalbenex.pay.ui.adapter

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils

internal object PopBackStackRunnable : Runnable {
    override fun run() {
        (ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager.popBackStack()
    }
}
