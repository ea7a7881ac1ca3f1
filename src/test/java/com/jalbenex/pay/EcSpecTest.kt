/*
 * Builds EC parameter specs from the named curves secp256r1 and secp256k1 and checks that two
 * specs are equal, with equal hash codes, when curve and generator match, and unequal when either
 * the generator or the curve differs.
 */
package com.jalbenex.pay

import org.bouncycastle.asn1.x9.ECNamedCurveTable
import org.bouncycastle.asn1.x9.X9ECParameters
import org.bouncycastle.jce.a.ECParameterSpec
import org.bouncycastle.math.ec.ECPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.math.BigInteger

/** Plain JUnit: Robolectric leaves org.bouncycastle to the JVM's own class loader. */
class EcSpecTest {

    @Test
    fun ecSpecsAreEqualByCurveAndGenerator() {
        val p256 = ECNamedCurveTable.getByName("secp256r1")
        val k256 = ECNamedCurveTable.getByName("secp256k1")
        fun spec(params: X9ECParameters, g: ECPoint, order: BigInteger) =
            ECParameterSpec(params.curve, g, order, BigInteger.ONE, null)
        // Only the order differs here, p256.n against 10, so equality must leave it out.
        assertEquals(spec(p256, p256.g, p256.n), spec(p256, p256.g, BigInteger.TEN))
        assertEquals(spec(p256, p256.g, p256.n).hashCode(), spec(p256, p256.g, BigInteger.TEN).hashCode())
        assertNotEquals(spec(p256, p256.g, p256.n), spec(p256, p256.g.twice(), p256.n))
        assertNotEquals(spec(p256, p256.g, p256.n), spec(k256, k256.g, p256.n))
    }
}
