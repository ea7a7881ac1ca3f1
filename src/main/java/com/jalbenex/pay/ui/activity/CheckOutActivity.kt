/*
 * Hosts the checkout screen. onCreate reads the ChannelDetailsData that start put in the intent
 * and stores it in the static memory cache under "channel_params". It then shows CheckOutFragment
 * and registers a local broadcast receiver. That receiver closes the screen on the exit action. On
 * the user-info update action it calls PayResultUtils.payFailure, but only when the cached
 * IS_PAY_FAILURE_UPDATE_INFO flag is true. The receiver is created in onCreate and unregistered in
 * onDestroy, so that order must be kept.
 */
package com.jalbenex.pay.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.jalbenex.pay.R
import com.jalbenex.pay.base.TFBaseActivity
import com.jalbenex.pay.broadcast.BroadcastCallback
import com.jalbenex.pay.broadcast.LocalBroadcastReceiver
import com.jalbenex.pay.presenter.entity.ChannelDetailsData
import com.jalbenex.pay.ui.fragment.CheckOutFragment
import com.jalbenex.pay.utils.PayResultUtils

/**
 * 收银台
 */
class CheckOutActivity : TFBaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context, entity: ChannelDetailsData) {
            // The entity travels as a parcelable extra under "channel_params", the same key
            // onCreate reads back.
            context.startActivity(
                Intent(context, CheckOutActivity::class.java)
                    .putExtra("channel_params", entity)
            )
        }

    }

    /**
     * 广播
     */
    lateinit var receiver: LocalBroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tf_activity_check_out)

        // The declared non-null type means the activity must be launched through start; if the
        // extra is missing, Kotlin's null check on the platform-typed result throws here.
        val channelDetails: ChannelDetailsData = intent.getParcelableExtra("channel_params")
        CacheMemoryStaticUtils.put("channel_params", channelDetails)

        showFragment(CheckOutFragment())

        registerExitReceiver()
    }

    private fun showFragment(fragment: Fragment) {
        // The fragment is added only when nothing is on the back stack.
        val fragmentCount = supportFragmentManager.backStackEntryCount
        if (fragmentCount != 0) return

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.tf_fragment_container, fragment)
        }.commit()
    }

    override fun onDestroy() {
        // receiver is lateinit and is assigned in registerExitReceiver during onCreate, so
        // unregistering here depends on onCreate having reached that call.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    // 屏蔽返回键
    override fun onBackPressed() {}

    // 注册定制消息接收通知
    private fun registerExitReceiver() {
        val lbm: LocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter()
        filter.addAction("android.intent.action.EXIT_PAY_SDK")
        filter.addAction("android.intent.action.updateUserInfoSuccess")

        // 构造广播接受器
        receiver = LocalBroadcastReceiver(object : BroadcastCallback {
            override fun onReceive(intent: Intent) {
                if ("android.intent.action.EXIT_PAY_SDK" == intent.action) {
                    finish()
                } else if ("android.intent.action.updateUserInfoSuccess" == intent.action) {
                    // If the flag was never cached, the default false applies and nothing happens.
                    if (CacheMemoryStaticUtils.get<Boolean>("IS_PAY_FAILURE_UPDATE_INFO", false)) {
                        PayResultUtils.payFailure()
                    }
                }
            }
        })
        // 注册广播接受
        lbm.registerReceiver(receiver, filter)
    }

}
