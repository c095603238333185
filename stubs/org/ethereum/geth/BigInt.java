// Stand-in for geth's BigInt (see Geth.java): a mutable big integer.
package org.ethereum.geth;

import java.math.BigInteger;

public final class BigInt {
    BigInteger value;

    public BigInt(long x) {
        value = BigInteger.valueOf(x);
    }

    BigInt(BigInteger value) {
        this.value = value;
    }

    public long getInt64() {
        return value.longValue();
    }

    public String getString(long base) {
        return value.toString((int) base);
    }

    public void setString(String x, long base) {
        value = new BigInteger(x, (int) base);
    }

    @Override public String toString() {
        return value.toString();
    }
}
