/*
 * Saves a named browser bookmark as a Realm record keyed by its URL; getInstance fills every
 * lateinit field and stamps the creation time.
 */
package com.drataro.mch.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Bookmarks : RealmObject {
    @PrimaryKey
    lateinit var url: String
    lateinit var name: String
    lateinit var createdAt: Date

    constructor() {
    }

    companion object {
        fun getInstance(name: String, url: String): Bookmarks {
            val dbInfo = Bookmarks()
            dbInfo.name = name
            dbInfo.url = url
            dbInfo.createdAt = Date()

            return dbInfo
        }
    }
}
