// Stand-in for geth's Account (see Geth.java): an address and the key file that holds its key.
package org.ethereum.geth;

public final class Account {
    private final Address address;
    final java.io.File file;

    Account(Address address, java.io.File file) {
        this.address = address;
        this.file = file;
    }

    public Address getAddress() {
        return address;
    }
}
