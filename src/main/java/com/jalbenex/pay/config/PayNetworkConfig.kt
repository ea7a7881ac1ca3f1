/*
 * Process-wide environment number; it starts at 0, and the setter accepts any value unchecked.
 */
package com.jalbenex.pay.config

/**
 * 网络环境：0 production, 1 to 4 the test environments (see TFHttpUtil).
 */
object PayNetworkConfig {

    private var currentEnv = 0

    @JvmStatic
    fun getCurrentEnv(): Int = currentEnv

    @JvmStatic
    fun setCurrentEnv(env: Int) {
        currentEnv = env
    }
}
