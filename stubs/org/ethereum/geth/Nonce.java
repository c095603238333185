package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

// Represents a mined nonce.
public final class Nonce implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    Nonce(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    public Nonce() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    public native byte[] getBytes();
    public native String getHex();
    /**
     * Every Nonce equals every other Nonce, and getBytes and getHex play no part.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Nonce)) {
            return false;
        }
        Nonce that = (Nonce) o;
        boolean eq = true;
        return eq;
    }
    /**
     * Always 1, the hash of an empty array, so it agrees with equals.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    /**
     * Always yields "Nonce{}". Read getHex for the value.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Nonce").append("{");
        return b.append("}").toString();
    }

}
