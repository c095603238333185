package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

/**
 * Exposes getters only, so a NodeInfo cannot be changed from Java.
 */
public final class NodeInfo implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    NodeInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    public NodeInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();

    public native String getID();
    public native String getName();
    public native String getEnode();
    public native String getIP();
    public native long getDiscoveryPort();
    public native long getListenerPort();
    public native String getListenerAddress();
    public native Strings getProtocols();
    /**
     * Any two NodeInfo instances are equal. No field is compared, including those behind the
     * getters.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NodeInfo)) {
            return false;
        }
        NodeInfo that = (NodeInfo) o;
        boolean eq = true;
        return eq;
    }
    /**
     * Always 1, the hash of an empty array, which keeps it consistent with equals.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    /**
     * Always yields "NodeInfo{}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NodeInfo").append("{");
        return b.append("}").toString();
    }

}
