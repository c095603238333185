/*
 * Realm record of a transaction receipt, keyed by transaction hash and linked to its Transactions
 * row. The gas fee is that transaction's gas price multiplied by gasUsed, and the display text
 * adds a unit chosen by the current network.
 */
package com.drataro.mch.db

import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.math.BigDecimal

open class Receipt : RealmObject() {
    @PrimaryKey
    var txHash: String = ""

    lateinit var transaction: Transactions

    var from: String = ""
    var nonce: Long = 0L

    var contractAddress: String = ""
    var gasUsed: Long = 0
    var status: Long = -1L


    fun getGasFee(): BigDecimal {
        // Status starts at -1, and any negative status gives a zero fee. For example, gasPrice 20
        // and gasUsed 21000 give 420000.
        return when(status) {
            in 0..Long.MAX_VALUE -> {
                transaction.gasPrice.multiply(gasUsed.toBigDecimal())
            }

            else -> {
                BigDecimal.ZERO
            }
        }
    }

    fun getGasFeeForDisplay(): String {
        // Only the Matic network is labelled "matic"; every other network shows "ETH".
        return if(GethUtil.currentGethNet === GethNet.Matic) {
            String.format("%s matic", GethUtil.getBalanceForDisplay(getGasFee()))
        } else {
            String.format("%s ETH", GethUtil.getBalanceForDisplay(getGasFee()))
        }
    }
}
