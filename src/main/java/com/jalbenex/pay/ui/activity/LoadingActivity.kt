/*
 * Opens a bare screen that shows LoadingFragment in tf_fragment_container. It reuses the
 * tf_activity_sms layout, so that layout must keep a container with this id.
 */
package com.jalbenex.pay.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalbenex.pay.R
import com.jalbenex.pay.base.TFBaseActivity
import com.jalbenex.pay.ui.fragment.LoadingFragment

class LoadingActivity : TFBaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(context, LoadingActivity::class.java)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tf_activity_sms)

        showFragment(LoadingFragment())
    }

    private fun showFragment(fragment: Fragment) {
        val fragmentCount = supportFragmentManager.backStackEntryCount
        // Adds the fragment only when the back stack is empty.
        if (fragmentCount != 0) return

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.tf_fragment_container, fragment)
        }.commit()
    }

}
