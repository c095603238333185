/*
 * Stores one account's balance on one network as a Realm record, keeping the amount as a decimal
 * string that BigDecimal parses back without loss. The balance property converts that string, and
 * each write stamps updatedAt, which isNeedUpdate compares with the clock to decide when to
 * refresh. Display helpers format through GethUtil and append the linked markets symbol, except on
 * the Matic network.
 */
package com.drataro.mch.db

import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.math.BigDecimal
import java.util.Date

open class Balances : RealmObject {
    @PrimaryKey
    lateinit var pk : String
    var account : String = ""
    var network : String = GethUtil.currentGethNet.key
    lateinit var markets : Markets
    /**
     * Starting at the epoch makes a record whose balance was never set read as stale in
     * isNeedUpdate.
     */
    var updatedAt : Date = Date(0)
    var balanceDbValue : String = "0"

    constructor() {
    }
    
    var balance : BigDecimal
        get() = BigDecimal(balanceDbValue)
        set(balance) {
            // toString can use exponent form, e.g. 1E+3, which the getter's BigDecimal(String)
            // still reads back.
            balanceDbValue = balance.toString()
            updatedAt = Date()
        }
    
    fun getBalanceForDisplay(): String {
        return GethUtil.getBalanceForDisplay(balance)
    }
    
    fun getBalanceAndSymbolForDisplay(): String {
        // Tests the global current network, not this record's network field.
        if (GethUtil.currentGethNet == GethNet.Matic) {
            return GethUtil.getBalanceForDisplay(balance) + " Matic"
        }
        return GethUtil.getBalanceForDisplay(balance) + " " + markets.symbol
    }
    
    fun getBalanceForLogic(): String {
        // For example 1.500 becomes "1.5" and 1E+3 becomes "1000", with no exponent.
        return balance.stripTrailingZeros().toPlainString()
    }
    
    fun isNeedUpdate() : Boolean {
        // abs makes an updatedAt in the future count as stale as well.
        return Math.abs(updatedAt.time - System.currentTimeMillis()) > 10000 // update if > 10 seconds
    }
}
