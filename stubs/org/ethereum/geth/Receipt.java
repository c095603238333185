package org.ethereum.geth;

import org.web3j.protocol.core.methods.response.TransactionReceipt;

// A transaction receipt. Stand-in (see Geth.java): read from the node's eth_getTransactionReceipt.
public final class Receipt {
    private final TransactionReceipt receipt;

    Receipt(TransactionReceipt receipt) {
        this.receipt = receipt;
    }

    // 1 for success, 0 for failure, as geth gives it.
    public long getStatus() {
        return receipt.isStatusOK() ? 1 : 0;
    }

    public Hash getTxHash() {
        return new Hash(org.web3j.utils.Numeric.hexStringToByteArray(receipt.getTransactionHash()));
    }

    // The zero address when the transaction created no contract, as in geth.
    public Address getContractAddress() {
        try {
            String address = receipt.getContractAddress();
            return new Address(address == null ? "0x0000000000000000000000000000000000000000" : address);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public long getGasUsed() {
        return receipt.getGasUsed().longValue();
    }
}
