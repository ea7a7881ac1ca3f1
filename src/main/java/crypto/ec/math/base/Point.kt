package crypto.ec.math.base

import java.math.BigInteger

/**
 * A point in affine coordinates; equal when both coordinates are equal.
 */
data class Point(val x: BigInteger, val y: BigInteger)
