/*
 * Lists the selectable networks and gives each one its node URL, block-explorer links and chain
 * ID. Each lookup is an exhaustive when over the constants, so a new constant has to be added to
 * every one of them.
 */
package com.drataro.mch.util

import com.drataro.mch.R
import org.ethereum.geth.BigInt

enum class GethNet(val key: String, val displayName: String) {
    MAIN("", "Main"),
    Ropsten(":ropsten", "Ropsten Testnet"),
    Rinkeby(":rinkeby", "Rinkeby Testnet"),
    Kovan(":kovan", "Kovan Testnet"),
    Matic(":matic", "Matic");

    /**
     * The node of this network: the one that config.xml sets for it, or else its Infura endpoint.
     */
    val rpcUrl: String
        get() = nodeUrl.ifEmpty { infuraUrl }

    /**
     * The node that config.xml sets for the networks a user can pick (main_rpc_url,
     * matic_rpc_url); empty where none is set.
     */
    private val nodeUrl: String
        get() = when (this) {
            MAIN -> UIUtils.getString(R.string.main_rpc_url)
            Matic -> UIUtils.getString(R.string.matic_rpc_url)
            else -> ""
        }

    /**
     * rpcUrl uses this only when nodeUrl is empty, which is always the case for Ropsten, Rinkeby
     * and Kovan.
     */
    private val infuraUrl: String
        get() = when (this) {
            MAIN -> "https://mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Ropsten -> "https://ropsten.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Rinkeby -> "https://rinkeby.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Kovan -> "https://kovan.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Matic ->  "https://polygon-mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID"
        }

    /**
     * Serves as the base for getEtherscanAccountUrl and getEtherscanTxUrl, which append /address/
     * or /tx/ and the given value.
     */
    private val etherScanUrl: String
        get() = when (this) {
            MAIN -> "https://etherscan.io"
            Ropsten -> "https://ropsten.etherscan.io"
            Rinkeby -> "https://rinkeby.etherscan.io"
            Kovan -> "https://kovan.etherscan.io"
            Matic -> "https://polygon-explorer-mainnet.chainstacklabs.com"
        }

    /**
     * Builds a new BigInt on each read.
     */
    val chainId: BigInt
        get() = when (this) {
            MAIN -> BigInt(1)
            Ropsten -> BigInt(3)
            Rinkeby -> BigInt(4)
            Kovan -> BigInt(42)
            Matic -> BigInt(137)
        }

    fun isMain() = this == MAIN

    fun getEtherscanAccountUrl(address: String): String {
        // For example, address 0xab on MAIN gives the explorer base followed by /address/0xab.
        return "%s/address/%s".format(etherScanUrl, address)
    }

    fun getEtherscanTxUrl(txAddress: String): String {
        return "%s/tx/%s".format(etherScanUrl, txAddress)
    }
}
