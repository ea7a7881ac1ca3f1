package com.jalbenex.pay

import crypto.ec.math.base.Curve
import crypto.ec.math.base.Point
import org.bouncycastle.jce.a.ECParameterSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.math.BigInteger

/** Plain JUnit: Robolectric leaves org.bouncycastle to the JVM's own class loader. */
class EcSpecTest {

    @Test
    fun ecSpecsAreEqualByCurveAndGenerator() {
        fun spec(b: Long, y: Long, order: Long) = ECParameterSpec(
            Curve(BigInteger.valueOf(23), BigInteger.ONE, BigInteger.valueOf(b)),
            Point(BigInteger.valueOf(3), BigInteger.valueOf(y)), BigInteger.valueOf(order), BigInteger.ONE, null
        )
        assertEquals(spec(1, 10, 7), spec(1, 10, 28))
        assertEquals(spec(1, 10, 7).hashCode(), spec(1, 10, 28).hashCode())
        assertNotEquals(spec(1, 10, 7), spec(1, 13, 7))
        assertNotEquals(spec(1, 10, 7), spec(2, 10, 7))
    }
}
