package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

public final class Topics implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    /**
     * Inside this package an int argument, as in new Topics(4), selects the refnum constructor
     * below, not this one. Pass 4L to size the list.
     */
    public Topics(long size) { this.refnum = __NewTopics(size); Seq.trackGoRef(refnum, this); }
    private static native int __NewTopics(long size);
    public Topics() { this.refnum = __NewTopicsEmpty(); Seq.trackGoRef(refnum, this); }
    private static native int __NewTopicsEmpty();
    Topics(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public native long size();
    /**
     * Each slot holds a Hashes. get and set take a long index and report failure as a checked
     * Exception.
     */
    public native Hashes get(long p0) throws Exception;
    public native void set(long p0, Hashes p1) throws Exception;
    public native void append(Hashes p0);
    /**
     * All Topics compare equal regardless of contents.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Topics)) {
            return false;
        }
        Topics that = (Topics) o;
        boolean eq = true;
        return eq;
    }
    /**
     * Always 1, the hash of an empty array.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Topics").append("{");
        return b.append("}").toString();
    }

}
