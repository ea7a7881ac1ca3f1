/*
 * Shows the SMS verification-code screen. onCreate takes the TFCheckPwdBackBean cached under
 * KEY_CHECK_PWD. It passes that bean's phone and rest_time to ValidateCodeFragment as arguments,
 * then places the fragment in tf_fragment_container if the back stack is empty. The cache entry
 * must be stored before start is called.
 */
package com.jalbenex.pay.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.base.TFBaseActivity
import com.jalbenex.pay.presenter.entity.TFCheckPwdBackBean
import com.jalbenex.pay.ui.fragment.ValidateCodeFragment

/**
 * 获取短信验证码Activity
 */
class SmsActivity : TFBaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                Intent(context, SmsActivity::class.java)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tf_activity_sms)

        // The declared non-null type means a missing KEY_CHECK_PWD entry fails at this line,
        // before the fragment is built.
        val entity: TFCheckPwdBackBean = CacheMemoryStaticUtils.get("KEY_CHECK_PWD")
        showFragment(ValidateCodeFragment().apply {
            arguments = Bundle().apply {
                // The fragment reads these two values through the keys KEY_PARAM_PHONE and
                // KEY_REST_TIME.
                putString("KEY_PARAM_PHONE", entity.phone)
                putInt("KEY_REST_TIME", entity.rest_time)
            }
        })
    }

    private fun showFragment(fragment: Fragment) {
        val fragmentCount = supportFragmentManager.backStackEntryCount
        if (fragmentCount != 0) return

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.tf_fragment_container, fragment)
        }.commit()
    }

}
