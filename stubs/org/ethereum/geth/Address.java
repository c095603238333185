// Stand-in for geth's Address (see Geth.java): a 20-byte account address.
package org.ethereum.geth;

import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

public final class Address {
    private final byte[] bytes;

    public Address(String hex) throws Exception {
        String clean = Numeric.cleanHexPrefix(hex == null ? "" : hex);
        if (clean.length() != 40 || !clean.matches("[0-9a-fA-F]+")) {
            throw new Exception("invalid address hex length: " + hex);
        }
        this.bytes = Numeric.hexStringToByteArray(clean);
    }

    // The EIP-55 checksummed form, as geth gives it.
    public String getHex() {
        return Keys.toChecksumAddress(Numeric.toHexString(bytes));
    }
}
