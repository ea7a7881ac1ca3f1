package com.jalbenex.pay.base

import androidx.appcompat.app.AppCompatActivity

/**
 * 所有SDK页面的基类
 */
open class TFBaseActivity : AppCompatActivity()
