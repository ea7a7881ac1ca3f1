/*
 * Base fragment that keeps its host Activity from onAttach. When the fragment is destroyed, it
 * clears the view of every presenter registered through addPresenter.
 */
package com.jalbenex.pay.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

open class TFBaseFragment : Fragment() {

    protected lateinit var mActivity: Activity

    private val presenters = mutableListOf<TFBasePresenter<*>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a Context that is not an Activity.
        mActivity = context as Activity
    }

    fun addPresenter(presenter: TFBasePresenter<*>) {
        presenters.add(presenter)
    }

    override fun onDestroy() {
        presenters.forEach { it.detachView() }
        presenters.clear()
        super.onDestroy()
    }
}
