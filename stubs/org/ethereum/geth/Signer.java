// Stand-in for geth's Signer callback (see Geth.java).
package org.ethereum.geth;

public interface Signer {
    Transaction sign(Address address, Transaction transaction) throws Exception;
}
