package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

public final class Subscription implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    Subscription(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    public Subscription() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    public native void unsubscribe();
    /**
     * All Subscription instances compare equal and hash to 1, so a hash set keeps at most one of
     * them.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Subscription)) {
            return false;
        }
        Subscription that = (Subscription) o;
        boolean eq = true;
        return eq;
    }
    /**
     * Always 1, the hash of an empty array.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    /**
     * Always yields "Subscription{}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Subscription").append("{");
        return b.append("}").toString();
    }

}
