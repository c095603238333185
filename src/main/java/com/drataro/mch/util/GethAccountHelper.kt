/*
 * Keeps the wallet's accounts as one JSON array in private SharedPreferences. Each change reads
 * the whole list, edits it, writes it back with save, then resets GethUtil.currentAccount from
 * getDefaultAccount, so that field follows the stored default flag. addAccount also seeds an ETH
 * market in Realm and registers with the server. addMarketsWithBalance looks up an address's token
 * holdings over the network and selects the matching tokens locally. Every RealmHelper use gets an
 * instance and destroys it before returning.
 */
package com.drataro.mch.util

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drataro.mch.model.GethAccount
import com.drataro.mch.network.RetrofitManager
import com.drataro.mch.ui.model.Token

class GethAccountHelper(private val context: Context) {
    fun hasAccount(): Boolean = read().isNotEmpty()

    fun getNextAccountName(): String {
        val accountList = read()
        // Counts up from size+1 past names already taken: with Account1 and Account3 stored, count
        // starts at 3, Account3 is taken, so Account4 is returned.
        var count = accountList.size + 1

        while (accountList.any { it.name == "Account$count" }) {
            count++
        }

        return "Account$count"
    }

    fun getDefaultAccount(): GethAccount {
        val accountList = read()
        // Prefers the first account flagged default, then the first stored one, and with none
        // stored returns a fallback that is never saved. If several accounts carry the flag, the
        // earliest one wins.
        return accountList.firstOrNull { it.default } ?: accountList.firstOrNull() ?: GethAccount("default", "123", true)
    }

    fun read(): MutableList<GethAccount> {
        // A missing key yields an empty JSON array, which parses to an empty list. The mutable
        // copy lets callers edit the list and pass it to save.
        val json = context
            .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .getString(ACCOUNTS, "[]")

        return Gson().fromJson<List<GethAccount>>(
            json,
            object :  TypeToken<List<GethAccount>>() { }.type
        ).toMutableList()
    }

    fun isExist(address: String): Boolean {
        return read().any { it.address == address }
    }

    fun addAccount(account: GethAccount) {
        val accountList: MutableList<GethAccount> = read()
        if (accountList.isEmpty()) {
            account.default = true
        }
        accountList.add(account)
        save(accountList)

        addDefaultMarkets(account)

        GethUtil.currentAccount = getDefaultAccount()

        GethUtil.sendRegistrationToServer()
    }

    fun addDefaultMarkets(account: GethAccount) {
        val realmHelper = RealmHelper.getInstance()
        realmHelper.saveOrIgnoreETH(account)
        realmHelper.destroy()
    }

    fun addMarketsWithBalance(gethAccount: GethAccount): Boolean {
        if (GethUtil.currentGethNet != GethNet.MAIN) {
            return false
        }
        // 避免在10分钟之内重复查询已经存在的代币余额
        if (System.currentTimeMillis() - gethAccount.lastSearchTime < 60 * 10 * 1000) {
            return false
        }

        val address: String = gethAccount.address
        // execute() is synchronous, so this method must run off the main thread, and an
        // IOException from it reaches the caller.
        val response = RetrofitManager.ethplorerApi.tokenList(address).execute()

        if (!response.isSuccessful) {
            UIUtils.showToastSafely("addMarketsWithBalance failed")
            return false
        }

        // isSuccessful already holds here, so this check only rejects the other 2xx codes.
        if (response.code() != 200) {
            UIUtils.showToastSafely("addMarketsWithBalance failed")
            return false
        }

        // Keeps the tokenInfo.address of each entry under tokens as text and drops entries without
        // one. A body with no tokens key gives null.
        val addressList = response.body()?.let {
            return@let it["tokens"]?.let { tokens ->
                val tokenArray = tokens as List<Map<String, *>>
                tokenArray.map { tk ->
                    val tokenInfo = tk["tokenInfo"] as Map<String, *>?
                    return@map tokenInfo?.get("address")?.toString()
                }.filterNotNull()
            }
        }

        if (addressList.isNullOrEmpty()) {
            return false
        }

        val realmHelper = RealmHelper.getInstance()
        val selectedTokenList: MutableList<String> =
            realmHelper.findAllSelectedBalances().map { it.markets.address }.toMutableList()

        realmHelper.destroy()

        // Drops addresses that are already selected, e.g. [A, B, C] minus [B] gives [A, C].
        // Matching is exact and case-sensitive.
        val newAddressList = addressList - selectedTokenList
        if (newAddressList.isEmpty()) {
            return false
        }
        addToken(newAddressList)

        gethAccount.lastSearchTime = System.currentTimeMillis()

        UIUtils.showToastSafely("addMarketsWithBalance success")
        return true
    }

    /**
     * For each address, selects the existing local record if there is one. Otherwise it asks the
     * server and saves the first result as a new record.
     */
    private fun addToken(addressList: List<String>) {
        val realmHelper = RealmHelper.getInstance()
        try {
            for (address in addressList) {
                val masterData = realmHelper.findTokenByAddress(address)
                if (masterData != null) {
                    realmHelper.selectTokenMasterData(masterData)
                    continue
                }

                val response = RetrofitManager.drataRoApi.tokenList(address).execute()
                if (!response.isSuccessful) {
                    UIUtils.showToastSafely("search token failed")
                    continue
                }

                if (response.code() != 200) {
                    UIUtils.showToastSafely("search token failed")
                    // A successful response with a code other than 200 stops the whole loop.
                    return
                }

                response.body()?.let {
                    // An empty result saves nothing and shows no toast.
                    val tokenDto = it.firstOrNull()
                    tokenDto?.run {
                        realmHelper.saveTokenMasterData(Token(tokenDto))
                        UIUtils.showToastSafely("search token success")
                    }
                }
            }
        } finally {
            realmHelper.destroy()
        }
    }

    fun deleteAccount(account: GethAccount) {
        val accountList = read()
        accountList.remove(account)
        if (account.default) {
            // If the removed account was the default, the first remaining account takes the flag.
            accountList.firstOrNull()?.default = true
        }

        val realmHelper = RealmHelper.getInstance()
        realmHelper.deleteAccount(account)
        realmHelper.destroy()

        save(accountList)

        GethUtil.currentAccount = getDefaultAccount()
    }

    fun updateAccount(account: GethAccount) {
        val accountList = read()
        // Matches by address. Setting default here does not clear the other flags, and an unknown
        // address still saves the list unchanged.
        accountList.firstOrNull { it.address == account.address }?.let {
            it.name = account.name
            it.default = account.default
            it.backup = account.backup
        }

        save(accountList)

        GethUtil.currentAccount = getDefaultAccount()
    }

    fun setDefaultAccount(account: GethAccount) {
        val accountList = read()
        // Clearing every flag first leaves at most one default. If the address is not stored, no
        // account is flagged, and getDefaultAccount falls back to the first account.
        accountList.forEach { it.default = false }
        accountList.firstOrNull { it.address == account.address }?.let {
            it.default = true
        }

        save(accountList)
        GethUtil.currentAccount = getDefaultAccount()
    }

    private fun save(list: MutableList<GethAccount>) {
        // edit {} applies the write asynchronously by default, but the in-memory preferences
        // change at once, so a following read sees the new list.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .edit {
                putString(ACCOUNTS, Gson().toJson(list))
            }
    }

    companion object {
        const val FILE_NAME = "my_settings"

        const val ACCOUNTS = "accounts"
    }
}
