package org.ethereum.geth;

import java.math.BigInteger;

import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

// An Ethereum transaction. Stand-in (see Geth.java): held as web3j's RawTransaction together with
// its RLP encoding, signed or not.
public final class Transaction {
    private final RawTransaction raw;
    private final byte[] rlp;

    // Creates a new transaction for data serialization.
    public Transaction(long nonce, Address to, BigInt amount, long gasLimit, BigInt gasPrice, byte[] data) {
        this.raw = RawTransaction.createTransaction(BigInteger.valueOf(nonce), gasPrice.value,
                BigInteger.valueOf(gasLimit), to == null ? null : to.getHex(), amount.value,
                data == null ? "" : Numeric.toHexString(data));
        this.rlp = TransactionEncoder.encode(raw);
    }

    // Creates a transaction from an encoded RLP data dump.
    public Transaction(byte[] data) {
        this.raw = TransactionDecoder.decode(Numeric.toHexString(data));
        this.rlp = data.clone();
    }

    RawTransaction raw() {
        return raw;
    }

    // Returns the transaction hash.
    public Hash getHash() {
        return new Hash(org.web3j.crypto.Hash.sha3(rlp));
    }

    // RLP-encodes a transaction.
    public byte[] encodeRLP() throws Exception {
        return rlp.clone();
    }

    // Returns the nonce of a transaction.
    public long getNonce() {
        return raw.getNonce().longValue();
    }

    // Returns the gas of a transaction.
    public long getGas() {
        return raw.getGasLimit().longValue();
    }

    // Returns the gasPrice of a transaction.
    public BigInt getGasPrice() {
        return new BigInt(raw.getGasPrice());
    }

    // Returns the account address of a transaction's recipient.
    public Address getTo() {
        try {
            return raw.getTo() == null || raw.getTo().isEmpty() ? null : new Address(raw.getTo());
        } catch (Exception e) {
            return null;
        }
    }

    // Returns the value of a transaction.
    public BigInt getValue() {
        return new BigInt(raw.getValue());
    }

    // Returns the data of a transaction.
    public byte[] getData() {
        return Numeric.hexStringToByteArray(raw.getData() == null ? "" : raw.getData());
    }
}
