package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

// Contains the node configuration options to run a node with.
public final class NodeConfig implements Seq.Proxy {
    static {
        // Runs once when the class is first initialized, so it comes before every constructor and
        // native call in this class.
        Geth.touch();
    }

    /**
     * Handle naming the native object; fixed for the life of this proxy.
     */
    private final int refnum;

    /**
     * Adds one Seq reference for refnum each time the handle is passed on, and always returns the
     * same value.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    /**
     * Wraps an existing refnum instead of allocating a new native config.
     */
    NodeConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh native config and registers this proxy for it with Seq.
     */
    public NodeConfig() { this.refnum = __NewNodeConfig(); Seq.trackGoRef(refnum, this); }
    private static native int __NewNodeConfig();

    // Address of the pprof HTTP server.
    public final native String getPprofAddress();
    public final native void setPprofAddress(String p0);

    // Bootstrap nodes used to establish connectivity with the rest of the network.
    public final native Enodes getBootstrapNodes();
    public final native void setBootstrapNodes(Enodes p0);

    // Maximum number of peers.
    public final native long getMaxPeers();
    public final native void setMaxPeers(long p0);

    // Enable the Ethereum protocol.
    public final native boolean getEthereumEnabled();
    public final native void setEthereumEnabled(boolean p0);

    // Network ID to use for selecting peers to connect to.
    public final native long getEthereumNetworkID();
    public final native void setEthereumNetworkID(long p0);

    // Network genesis configuration in JSON format.
    public final native String getEthereumGenesis();
    public final native void setEthereumGenesis(String p0);

    // Memory allocated to internal caching.
    public final native long getEthereumDatabaseCache();
    public final native void setEthereumDatabaseCache(long p0);

    // Netstats connection string.
    public final native String getEthereumNetStats();
    public final native void setEthereumNetStats(String p0);

    // Enable the Whisper protocol.
    public final native boolean getWhisperEnabled();
    public final native void setWhisperEnabled(boolean p0);
    /**
     * Compares all nine settings through native getters, so each call crosses into native code.
     * Strings and bootstrap nodes use equals with a null check, and numbers and flags use ==.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NodeConfig)) {
            return false;
        }
        NodeConfig that = (NodeConfig) o;
        boolean eq = true;
        // Each getter here may run twice, once for the null check and once for the comparison.
        eq = eq && (this.getBootstrapNodes() == null ? that.getBootstrapNodes() == null : this.getBootstrapNodes().equals(that.getBootstrapNodes()));
        eq = eq && this.getMaxPeers() == that.getMaxPeers();
        eq = eq && this.getEthereumEnabled() == that.getEthereumEnabled();
        eq = eq && this.getEthereumNetworkID() == that.getEthereumNetworkID();
        eq = eq && (this.getEthereumGenesis() == null ? that.getEthereumGenesis() == null : this.getEthereumGenesis().equals(that.getEthereumGenesis()));
        eq = eq && this.getEthereumDatabaseCache() == that.getEthereumDatabaseCache();
        eq = eq && (this.getEthereumNetStats() == null ? that.getEthereumNetStats() == null : this.getEthereumNetStats().equals(that.getEthereumNetStats()));
        eq = eq && this.getWhisperEnabled() == that.getWhisperEnabled();
        eq = eq && (this.getPprofAddress() == null ? that.getPprofAddress() == null : this.getPprofAddress().equals(that.getPprofAddress()));
        return eq;
    }
    /**
     * Hashes the same nine values that equals compares, boxing longs and booleans, so equal
     * configs hash alike.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getBootstrapNodes(), getMaxPeers(), getEthereumEnabled(), getEthereumNetworkID(), getEthereumGenesis(), getEthereumDatabaseCache(), getEthereumNetStats(), getWhisperEnabled(), getPprofAddress()});
    }
    /**
     * Every field is followed by a comma, the last included, giving e.g.
     * "...,PprofAddress:null,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NodeConfig").append("{");
        b.append("BootstrapNodes:").append(getBootstrapNodes()).append(",");
        b.append("MaxPeers:").append(getMaxPeers()).append(",");
        b.append("EthereumEnabled:").append(getEthereumEnabled()).append(",");
        b.append("EthereumNetworkID:").append(getEthereumNetworkID()).append(",");
        b.append("EthereumGenesis:").append(getEthereumGenesis()).append(",");
        b.append("EthereumDatabaseCache:").append(getEthereumDatabaseCache()).append(",");
        b.append("EthereumNetStats:").append(getEthereumNetStats()).append(",");
        b.append("WhisperEnabled:").append(getWhisperEnabled()).append(",");
        b.append("PprofAddress:").append(getPprofAddress()).append(",");
        return b.append("}").toString();
    }

}
