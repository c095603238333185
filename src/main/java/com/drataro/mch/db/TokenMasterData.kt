/*
 * Realm master record for a token, keyed by symbol. isEther recognises the native coin by a fixed
 * marker string stored in place of a contract address.
 */
package com.drataro.mch.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class TokenMasterData : RealmObject() {
    @PrimaryKey
    lateinit var symbol: String

    lateinit var uid: String
    lateinit var name: String
    lateinit var address: String
    var decimals: Int = 0
    var isSelected: Boolean = false


    fun isEther(): Boolean {
        return this.address == "ethereum_token_address"
    }
}
