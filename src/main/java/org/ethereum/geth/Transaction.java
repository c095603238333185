package org.ethereum.geth;

import go.Seq;

import java.util.Arrays;

// An Ethereum transaction.
public final class Transaction implements Seq.Proxy {
    static {
        Geth.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }

    // Creates a new transaction for data serialization.
    public Transaction(long nonce, Address to, BigInt amount, long gasLimit, BigInt gasPrice, byte[] data) { this.refnum = __NewTransaction(nonce, to, amount, gasLimit, gasPrice, data); Seq.trackGoRef(refnum, this); }
    /**
     * Nonce and gas limit are passed as long, and amount and gas price as BigInt.
     */
    private static native int __NewTransaction(long nonce, Address to, BigInt amount, long gasLimit, BigInt gasPrice, byte[] data);

    // Creates a transaction from an encoded json data.
    public Transaction(String data) { this.refnum = __NewTransactionFromJSON(data); Seq.trackGoRef(refnum, this); }
    /**
     * A one-argument new Transaction(null) does not compile, since both the String and the byte[]
     * constructor match. Cast the null to choose.
     */
    private static native int __NewTransactionFromJSON(String data);

    // Creates a transaction from an encoded RLP data dump.
    public Transaction(byte[] data) { this.refnum = __NewTransactionFromRLP(data); Seq.trackGoRef(refnum, this); }
    private static native int __NewTransactionFromRLP(byte[] data);
    /**
     * Wraps an existing refnum without creating or decoding a transaction.
     */
    Transaction(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    // Returns the transaction hash.
    public native Hash getHash();

    // Returns the transaction's JSON data dump.
    public native String encodeJSON() throws Exception;

    // RLP-encodes a transaction.
    public native byte[] encodeRLP() throws Exception;

    // Returns the nonce of a transaction.
    public native long getNonce();

    // Returns the cost of a transaction.
    public native BigInt getCost();

    // Returns the gas of a transaction.
    public native long getGas();

    // Returns the gasPrice of a transaction.
    public native BigInt getGasPrice();

    // Returns the account address of a transaction's recipient.
    public native Address getTo();

    // Returns the value of a transaction.
    public native BigInt getValue();

    // Returns the data of a transaction.
    public native byte[] getData();

    // Returns the RLP sealing hash of a transaction.
    public native Hash getSigHash();

    // Creates a new transaction with copied fields and a custom signature.
    public native Transaction withSignature(byte[] p0, BigInt p1) throws Exception;

    // Returns the sender address of a transaction given a chainID.
    public native Address getFrom(BigInt p0) throws Exception;
    /**
     * Two transactions always compare equal. No field is compared, the hash included.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Transaction)) {
            return false;
        }
        Transaction that = (Transaction) o;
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
     * Always yields "Transaction{}". encodeJSON gives the contents.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Transaction").append("{");
        return b.append("}").toString();
    }

}
