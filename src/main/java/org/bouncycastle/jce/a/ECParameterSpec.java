/*
 * Elliptic-curve parameter spec for the JCA that stores only the curve and the generator. Its
 * equality and hashing are built on those two values alone.
 */
package org.bouncycastle.jce.a;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Keeps only the curve and the generator.
 */
public class ECParameterSpec
    implements AlgorithmParameterSpec
{
    private ECCurve                        curve;
    private ECPoint                        g;

    // order, cofactor and seed are accepted but not kept
    public ECParameterSpec(
        ECCurve    curve,
        ECPoint     generator,
        BigInteger     order,
        BigInteger     cofactor,
        byte[]          seed)
    {
        this.curve = curve;
        this.g = generator;
    }

    public ECCurve getCurve()
    {
        return curve;
    }

    public ECPoint getG()
    {
        return g;
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof is false for null, so equals(null) returns false.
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
        // XOR of the two hashes. Equal curve and generator give an equal result, which keeps it
        // consistent with equals.
        return getCurve().hashCode() ^ getG().hashCode();
    }
}
