// Stand-in for geth's CallMsg (see Geth.java): the target and input of a read-only contract call.
package org.ethereum.geth;

public final class CallMsg {
    Address to;
    byte[] data;

    public void setTo(Address address) {
        to = address;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
