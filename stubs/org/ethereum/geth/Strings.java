package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

// Strings represents a collection of strings usable by go and Java.
public final class Strings implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    Strings(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a new native collection, whereas the int constructor wraps an existing refnum.
     */
    public Strings() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    public native long size();
    /**
     * Indexes are long, and failures in get and set surface as a checked Exception.
     */
    public native String get(long p0) throws Exception;
    public native void set(long p0, String p1) throws Exception;
    public native String string();
    /**
     * Any two Strings are equal, whatever they hold.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Strings)) {
            return false;
        }
        Strings that = (Strings) o;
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
     * Delegates to the native string().
     */
    @Override public String toString() {
        return string();
    }

}
