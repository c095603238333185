/*
 * Holds one dapp listing as a Realm record built from a parsed JSON map plus a caller-given key
 * and display order. getInstance copies the four required string fields and returns null as soon
 * as any is missing or null, so callers get either a fully set record or nothing. Network flags
 * are optional and default to false.
 */
package com.drataro.mch.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Dapps : RealmObject {
    @PrimaryKey
    lateinit var uid: String
    lateinit var name: String
    lateinit var url: String
    lateinit var description: String
    var mainNet: Boolean = false
    var ropstenNet: Boolean = false
    var rinkebyNet: Boolean = false
    var kovanNet: Boolean = false
    var dispNo: Int = 1 // Display order
    lateinit var key: String

    constructor() {
    }

    companion object {
        fun getInstance(key: String, jsonMap: Map<String, Any>, dispNo: Int): Dapps? {
            val dbInfo = Dapps()
            dbInfo.key = key

            (jsonMap["uid"] as String?)?.let {
                dbInfo.uid = it
            } ?: return null

            (jsonMap["name"] as String?)?.let {
                dbInfo.name = it
            } ?: return null

            (jsonMap["url"] as String?)?.let {
                dbInfo.url = it
            } ?: return null

            (jsonMap["description"] as String?)?.let {
                dbInfo.description = it
            } ?: return null

            // A non-Boolean value here throws in the same way.
            dbInfo.mainNet = (jsonMap["mainNet"] as Boolean?) ?: false
            dbInfo.ropstenNet = (jsonMap["ropstenNet"] as Boolean?) ?: false
            dbInfo.rinkebyNet = (jsonMap["rinkebyNet"] as Boolean?) ?: false
            dbInfo.kovanNet = (jsonMap["kovanNet"] as Boolean?) ?: false
            dbInfo.dispNo = dispNo

            return dbInfo
        }
    }
}
