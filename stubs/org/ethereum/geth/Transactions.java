package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

public final class Transactions implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    Transactions(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    public Transactions() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    /**
     * Indexed by long, with failures surfacing as a checked Exception.
     */
    public native Transaction get(long p0) throws Exception;
    public native long size();
    /**
     * Any two lists are equal, whatever their size or contents.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Transactions)) {
            return false;
        }
        Transactions that = (Transactions) o;
        boolean eq = true;
        return eq;
    }
    /**
     * Always 1, the hash of an empty array, consistent with equals.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Transactions").append("{");
        return b.append("}").toString();
    }

}
