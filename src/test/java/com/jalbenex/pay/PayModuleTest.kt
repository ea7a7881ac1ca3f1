/*
 * Calls setDev directly, with no gateway or host screen. isDev true picks environment 1 and turns
 * Logger.DEBUG on; false picks environment 0 and turns it off. Each answers success with an empty
 * message.
 */
package com.jalbenex.pay

import com.alibaba.fastjson.JSON
import com.jalbenex.pay.config.PayNetworkConfig
import com.jalbenex.pay.utils.Logger
import io.dcloud.uniplugin.PayModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayModuleTest {

    @Test
    fun setDevSelectsTheEnvironmentAndRefusesOptionsWithoutIsDev() {
        val module = PayModule()
        assertEquals(JSON.parseObject("""{"isSuccess":true,"msg":""}"""), module.setDev(JSON.parseObject("""{"isDev":true}""")))
        assertEquals(1, PayNetworkConfig.getCurrentEnv())
        assertEquals(true, Logger.DEBUG)

        assertEquals(true, module.setDev(JSON.parseObject("""{"isDev":false}"""))["isSuccess"])
        assertEquals(0, PayNetworkConfig.getCurrentEnv())
        assertEquals(false, Logger.DEBUG)

        // Options without isDev are refused and leave the environment as it was.
        assertFalse(module.setDev(JSON.parseObject("{}")).getBoolean("isSuccess"))
        assertEquals(0, PayNetworkConfig.getCurrentEnv())
    }
}
