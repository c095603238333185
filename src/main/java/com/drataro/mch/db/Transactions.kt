/*
 * Stores one sent transaction as a Realm record, built by either companion factory from a geth
 * Transaction plus sender and token details. BigDecimal amounts live in string fields and are
 * rebuilt on every read by value and gasPrice. A missing receipt marks the record pending, and
 * display properties format its date and amount.
 */
package com.drataro.mch.db

import com.drataro.mch.util.GethBigInt
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import org.ethereum.geth.Transaction

open class Transactions : RealmObject {

    var from: String

    var to: String

    var dappURL: String? = null

    var tokenSymbol: String

    var tokenName: String

    // BigDecimal kept as its string form
    var valueDbValue: String

    var gasLimit: Long = 0

    // BigDecimal kept as its string form
    var gasPriceDbValue: String

    var nonce: Long = 0

    var data: ByteArray? = null

    var createdAt: Date

    var network: String

    /**
     * Stays null until a receipt is attached, and isPending reads it.
     */
    var receipt: Receipt? = null

    var value: BigDecimal
        get() {
            // Parses on every read, so a non-numeric stored string throws here; the constructor's
            // "0" default keeps new records parseable.
            return BigDecimal(valueDbValue)
        }
        set(value) {
            valueDbValue = value.toString()
        }

    var gasPrice: BigDecimal
        get() {
            return BigDecimal(gasPriceDbValue)
        }
        set(value) {
            gasPriceDbValue = value.toString()
        }

    /**
     * Keyed by transaction hash, so at most one record exists per hash.
     */
    @PrimaryKey
    var hash: String

    val isPending: Boolean
        get() = receipt == null

    val createdAtForDisplay: String
        get() = SimpleDateFormat("MM/dd HH:mm").format(createdAt)

    val amountForDisplay: String
        get() {
            // Zero is mapped to plain ZERO so it prints as "0". Other values lose trailing zeros,
            // and toPlainString avoids exponents: 1000.00 strips to 1E+3 and prints as "1000".
            val decimal = if (value.compareTo(BigDecimal.ZERO) == 0) BigDecimal.ZERO else value.stripTrailingZeros()
            // On the Matic network the unit is always "matic", whatever tokenSymbol holds.
            return if (GethUtil.currentGethNet == GethNet.Matic) {
                String.format("%s %s", decimal.toPlainString(), "matic")
            } else {
                String.format("%s %s", decimal.toPlainString(), tokenSymbol)
            }
        }

    /**
     * Every non-null field gets a default, so the object is valid before a factory fills it in.
     */
    constructor() {
        hash = ""
        from = ""
        to = ""
        tokenSymbol = ""
        tokenName = ""
        valueDbValue = "0"
        gasPriceDbValue = "0"
        createdAt = Date()
        // The network is taken from the current net when the object is constructed, not from the
        // geth transaction.
        network = GethUtil.currentGethNet.key
    }

    companion object {

        fun newInstance(
                from: String,
                to: String,
                gethTx: Transaction,
                symbol: String,
                name: String,
                value: BigDecimal,
                createdAt: Date = Date()): Transactions {

            return Transactions().apply {
                this.from = from
                this.to = to
                this.dappURL = null
                this.value = value
                this.tokenSymbol = symbol
                this.tokenName = name
                this.hash = gethTx.hash.hex
                this.gasLimit = gethTx.gas
                // Here value comes straight from the caller, while gasPrice goes through
                // GethBigInt.get with 18.
                this.gasPrice = GethBigInt.get(gethTx.gasPrice, 18)
                this.nonce = gethTx.nonce
                this.data = gethTx.data
                this.createdAt = createdAt
            }
        }

        // used for dapp
        fun newInstance(
                from: String,
                gethTx: Transaction,
                dappURL: String,
                createdAt: Date = Date()): Transactions {

            return Transactions().apply {
                this.from = from
                this.dappURL = dappURL
                // The symbol and name are fixed, and to and value are read from the geth
                // transaction instead of from caller arguments.
                this.tokenSymbol = "ETH"
                this.tokenName = "Ethereum"
                this.hash = gethTx.hash.hex
                this.to = gethTx.to.hex
                this.value = GethBigInt.getEtherFromBigInt(gethTx.value)
                this.gasLimit = gethTx.gas
                this.gasPrice = GethBigInt.getEtherFromBigInt(gethTx.gasPrice)
                this.data = gethTx.data
                this.nonce = gethTx.nonce
                this.createdAt = createdAt
            }
        }
    }

}
