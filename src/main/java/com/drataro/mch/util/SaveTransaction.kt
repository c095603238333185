package com.drataro.mch.util

import io.realm.Realm
import io.realm.RealmObject

/**
 * Stores one object, replacing the one with its primary key.
 */
class SaveTransaction(private val o: RealmObject) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // Realm throws here if the object's class has no primary key.
        realm.copyToRealmOrUpdate(o)
    }
}
