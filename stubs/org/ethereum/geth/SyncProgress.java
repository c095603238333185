package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

// SyncProgress gives progress indications when the node is synchronising with the
// Ethereum network.
public final class SyncProgress implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    SyncProgress(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    public SyncProgress() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    /**
     * Block numbers and state counts come back as signed Java longs.
     */
    public native long getStartingBlock();
    public native long getCurrentBlock();
    public native long getHighestBlock();
    public native long getPulledStates();
    public native long getKnownStates();
    /**
     * Two snapshots are equal even when their block and state counts differ.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SyncProgress)) {
            return false;
        }
        SyncProgress that = (SyncProgress) o;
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
     * Always yields "SyncProgress{}". Read the getters for progress.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SyncProgress").append("{");
        return b.append("}").toString();
    }

}
