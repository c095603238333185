package com.drataro.mch.util

import io.realm.Realm

/**
 * Fills a new database with the ETH master row.
 */
class InitialDataTransaction : Realm.Transaction {
    /**
     * Realm calls this inside a write transaction, so initData writes with no transaction of its
     * own.
     */
    override fun execute(realm: Realm) {
        RealmHelper.initData(realm)
    }
}
