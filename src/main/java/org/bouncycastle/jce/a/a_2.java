package org.bouncycastle.jce.a;

import crypto.ec.math.base.Curve;
import crypto.ec.math.base.Point;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Keeps only the curve and the generator.
 */
public class a_2
    implements AlgorithmParameterSpec
{
    private Curve                          a;
    private Point                          b;

    // order, cofactor and seed are accepted but not kept
    public a_2(
        Curve    curve,
        Point       generator,
        BigInteger     order,
        BigInteger     cofactor,
        byte[]          seed)
    {
        this.a = curve;
        this.b = generator;
    }

    public Curve a()
    {
        return a;
    }

    public Point b()
    {
        return b;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof a_2))
        {
            return false;
        }

        a_2 other = (a_2)o;

        // Specs differing only in order, cofactor or seed compare equal.
        return a().equals(other.a()) && b().equals(other.b());
    }

    @Override
    public int hashCode()
    {
        return a().hashCode() ^ b().hashCode();
    }
}
