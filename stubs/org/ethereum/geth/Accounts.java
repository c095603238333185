// Stand-in for geth's Accounts (see Geth.java): a list of accounts.
package org.ethereum.geth;

import java.util.List;

public final class Accounts {
    private final List<Account> accounts;

    Accounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public long size() {
        return accounts.size();
    }

    public Account get(long index) throws Exception {
        if (index < 0 || index >= accounts.size()) {
            throw new Exception("index out of bounds");
        }
        return accounts.get((int) index);
    }
}
