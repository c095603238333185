package com.drataro.mch.util

import com.drataro.mch.db.Dapps

import io.realm.Realm

/**
 * Replaces the stored dapps of one language with the given list.
 */
class SaveDappsMasterTransaction(private val dappsList: List<Dapps>, private val language: String) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // The old rows of this language are deleted before the copy. Deleting after it could
        // remove the new ones too. Rows of other languages stay, and an empty list leaves this
        // language with no dapps.
        realm.where(Dapps::class.java).equalTo("key", language).findAll().deleteAllFromRealm()
        dappsList.forEach { realm.copyToRealmOrUpdate(it) }
    }
}
