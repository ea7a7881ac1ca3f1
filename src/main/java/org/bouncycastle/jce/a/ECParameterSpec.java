package org.bouncycastle.jce.a;

import crypto.ec.math.base.Curve;
import crypto.ec.math.base.Point;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Keeps only the curve and the generator.
 */
public class ECParameterSpec
    implements AlgorithmParameterSpec
{
    private Curve                          curve;
    private Point                          g;

    // order, cofactor and seed are accepted but not kept
    public ECParameterSpec(
        Curve    curve,
        Point       generator,
        BigInteger     order,
        BigInteger     cofactor,
        byte[]          seed)
    {
        this.curve = curve;
        this.g = generator;
    }

    public Curve getCurve()
    {
        return curve;
    }

    public Point getG()
    {
        return g;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ECParameterSpec))
        {
            return false;
        }

        ECParameterSpec other = (ECParameterSpec)o;

        // Specs differing only in order, cofactor or seed compare equal.
        return getCurve().equals(other.getCurve()) && getG().equals(other.getG());
    }

    @Override
    public int hashCode()
    {
        return getCurve().hashCode() ^ getG().hashCode();
    }
}
