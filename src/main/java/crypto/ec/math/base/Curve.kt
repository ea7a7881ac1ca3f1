package crypto.ec.math.base

import java.math.BigInteger

/**
 * An elliptic curve y² = x³ + ax + b over the prime field of q; equal when all three are equal.
 */
data class Curve(val q: BigInteger, val a: BigInteger, val b: BigInteger)
