/*
 * Signs transactions for geth with a fixed account and passphrase through the shared keystore,
 * binding each signature to the current network's chain ID.
 */
package com.drataro.mch.util

import org.ethereum.geth.Account
import org.ethereum.geth.Address
import org.ethereum.geth.Signer
import org.ethereum.geth.Transaction

class TransactionSigner(var account: Account, var password: String) : Signer {

    @Throws(Exception::class)
    override fun sign(address: Address, transaction: Transaction): Transaction {
        // The chain ID is read on every call, so switching GethUtil.currentGethNet changes later
        // signatures.
        return GethUtil.keyStore.signTxPassphrase(
            account,
            password,
            transaction,
            GethUtil.currentGethNet.chainId
        )
    }

}
