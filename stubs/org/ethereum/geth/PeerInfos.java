package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

/**
 * Indexed by long. get is declared to throw, so callers must handle a checked Exception.
 */
public final class PeerInfos implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    PeerInfos(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    public PeerInfos() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    public native PeerInfo get(long p0) throws Exception;
    public native long size();
    /**
     * Any two lists are equal regardless of size or content.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PeerInfos)) {
            return false;
        }
        PeerInfos that = (PeerInfos) o;
        boolean eq = true;
        return eq;
    }
    /**
     * Always 1, the hash of an empty array, matching equals.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PeerInfos").append("{");
        return b.append("}").toString();
    }

}
