// Stand-in for geth's Hash (see Geth.java): a 32-byte Keccak hash.
package org.ethereum.geth;

import org.web3j.utils.Numeric;

public final class Hash {
    private final byte[] bytes;

    Hash(byte[] bytes) {
        this.bytes = bytes;
    }

    public Hash(String hex) throws Exception {
        String clean = Numeric.cleanHexPrefix(hex == null ? "" : hex);
        if (clean.length() != 64 || !clean.matches("[0-9a-fA-F]+")) {
            throw new Exception("invalid hash hex length: " + hex);
        }
        this.bytes = Numeric.hexStringToByteArray(clean);
    }

    public String getHex() {
        return Numeric.toHexString(bytes);
    }
}
