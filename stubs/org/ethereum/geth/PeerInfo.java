package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

/**
 * Getters only, with the capabilities returned as a Strings proxy.
 */
public final class PeerInfo implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    PeerInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    public PeerInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    public native String getID();
    public native String getName();
    public native Strings getCaps();
    public native String getLocalAddress();
    public native String getRemoteAddress();
    /**
     * Every PeerInfo equals every other, and ID, name and addresses are not compared.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PeerInfo)) {
            return false;
        }
        PeerInfo that = (PeerInfo) o;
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
     * Always yields "PeerInfo{}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PeerInfo").append("{");
        return b.append("}").toString();
    }

}
