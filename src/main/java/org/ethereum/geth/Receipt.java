package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

// A transaction receipt.
public final class Receipt implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    // Creates a receipt from a JSON object
    public Receipt(String data) { this.refnum = __NewReceiptFromJSON(data); Seq.trackGoRef(refnum, this); }
    /**
     * new Receipt(null) does not compile, because both the String and the byte[] constructor
     * match. Cast the null to pick JSON or RLP.
     */
    private static native int __NewReceiptFromJSON(String data);

    // Creates a receipt from an RLP data dump
    public Receipt(byte[] data) { this.refnum = __NewReceiptFromRLP(data); Seq.trackGoRef(refnum, this); }
    private static native int __NewReceiptFromRLP(byte[] data);
    /**
     * Wraps an existing refnum without parsing any data.
     */
    Receipt(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    // Returns the receipt's JSON data dump.
    public native String encodeJSON() throws Exception;

    // RLP-encodes a receipt.
    public native byte[] encodeRLP() throws Exception;
    public native byte[] getPostState();
    public native long getStatus();
    public native long getCumulativeGasUsed();
    public native Bloom getBloom();
    public native Logs getLogs();
    public native Hash getTxHash();
    public native Address getContractAddress();
    public native long getGasUsed();
    /**
     * Two receipts always compare equal. Status, logs and transaction hash are ignored.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Receipt)) {
            return false;
        }
        Receipt that = (Receipt) o;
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
     * Always yields "Receipt{}". encodeJSON gives the contents.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Receipt").append("{");
        return b.append("}").toString();
    }

}
