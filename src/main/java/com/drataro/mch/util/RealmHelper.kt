/*
 * Wraps a Realm database file and offers helpers for the wallet's token master data, per-account
 * markets and balances, bookmarks, dapps, transactions and receipts. getInstance opens the file,
 * and most write methods group their inserts and deletes into one write transaction.
 * saveOrIgnoreMarketIfExist, deleteMarket and saveReceipt write without opening one, so they must
 * run inside a caller's transaction. Market and balance queries filter on the current account and
 * network read from GethUtil, so switching either changes which rows they return.
 */
package com.drataro.mch.util

import com.drataro.mch.db.Balances
import com.drataro.mch.db.Bookmarks
import com.drataro.mch.db.Dapps
import com.drataro.mch.db.Markets
import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.db.Transactions
import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.model.Token
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import org.ethereum.geth.Receipt

class RealmHelper {

    /**
     * Set by init; every query and write in this helper goes through this one Realm instance until
     * destroy closes it.
     */
    lateinit var realm: Realm

    companion object {
        /**
         * Each call builds a new helper with its own Realm instance, which destroy closes.
         * Realm.getInstance throws IllegalStateException when Realm has not been initialized, so
         * the library is initialized with the app context and opening is retried once.
         */
        fun getInstance():RealmHelper{
            val mRealmHelper = RealmHelper()
            try { mRealmHelper.init()
            }catch (ex : IllegalStateException) {
                Realm.init(UIUtils.context)
                mRealmHelper.init()
            }
            return mRealmHelper
        }

        /**
         * copyToRealmOrUpdate needs an open write transaction on realm and replaces any stored row
         * with the same primary key.
         */
        private fun saveTokenMasterData(realm: Realm, token: TokenMasterData) {
            realm.copyToRealmOrUpdate(token)
        }

        /**
         * 初始化 ETH 主币
         */
        fun initData(realm: Realm){
            // Seeds the ETH row with 18 decimals, already marked selected; the caller must be
            // inside a write transaction.
            val token = TokenMasterData().apply {
                address = "ethereum_token_address"
                uid = "eth"
                decimals = 18
                symbol = "ETH"
                name = "Ethereum"
                isSelected = true
            }
            saveTokenMasterData(realm, token)
        }
    }

    private fun init() {
        // Realm runs the initial data transaction only when the file is first created, so an
        // existing file keeps its rows.
        val realmConfig = RealmConfiguration.Builder()
                .name("drataRo.realm")
                .schemaVersion(0L)
                .initialData(InitialDataTransaction())
                .build()
        realm = Realm.getInstance(realmConfig)
    }

    /**
     * Runs as one write transaction on bgRealm, which defaults to this helper's realm; a caller on
     * another thread passes a Realm opened there, since a Realm instance is confined to the thread
     * that opened it.
     */
    fun saveOrIgnoreETH(account: GethAccount, bgRealm : Realm = realm){
        bgRealm.beginTransaction()
        if(bgRealm.where(TokenMasterData::class.java).equalTo("symbol", "ETH").count() == 0L ){
            initData(bgRealm)
        }
        // The ETH master row; the !! holds because the step above guarantees it exists.
        val token = bgRealm.where(TokenMasterData::class.java).equalTo("symbol", "ETH").findFirst()!!
        // The account's ETH market on the current network, made when there is none yet.
        val market = if (bgRealm.where(Markets::class.java).equalTo("pk", Markets.getPk("ETH", account.address)).count() == 0L) {
            // Unmanaged here; it is stored through the Balances link when the balances row below
            // is copied in.
            Markets.getInstance(token, account)
        } else {
            bgRealm.where(Markets::class.java).equalTo("pk", Markets.getPk("ETH", account.address)).findFirst()!!
        }


        // A Balances row is added only when the account has none on the current network, so an
        // account that already holds a balance there gets no new one here.
        if (bgRealm.where(Balances::class.java).equalTo("account", account.address).equalTo("network", GethUtil.currentGethNet.key).count() == 0L) {
            val balances = Balances().apply {
                this.markets = market
                this.network = GethUtil.currentGethNet.key
                this.account = market.account
                this.pk = market.pk
            }
            // copyToRealm also copies the linked market when it is still unmanaged.
            bgRealm.copyToRealm(balances)
        }
        bgRealm.commitTransaction()
    }

    /**
     * 初始化 Markets 表
     */
    fun saveOrIgnoreMarketIfExist(token: TokenMasterData, account: GethAccount? = null, bgRealm : Realm = realm){
        // The pk is built from the account and the symbol (the current account when none is
        // given), which is the form deleteMarket later looks up.
        val marketsRealmResults = bgRealm.where(Markets::class.java).equalTo("pk", Markets.getPk(token.symbol, account?.address)).count()
        // No write transaction is opened here, so the caller must already hold one on bgRealm, as
        // saveTokenMasterData and selectTokenMasterData do. With no market yet, a new one is made
        // and copying its balances row stores both.
        if(marketsRealmResults == 0L ){
            val market = Markets.getInstance(token, account)

            val balances = Balances().apply {
                this.markets = market
                this.network = GethUtil.currentGethNet.key
                this.account = market.account
                this.pk = market.pk
            }
            bgRealm.copyToRealm(balances)
        } else {
            // When the market exists, a balances row is added only if the account has none at all,
            // linked to the stored market.
            if (bgRealm.where(Balances::class.java).equalTo("account", account?.address).count() == 0L) {
                // The market of this token and account on the current network.
                val market = bgRealm.where(Markets::class.java).equalTo("pk", Markets.getPk(token.symbol, account?.address)).findFirst()
                market?.let {
                    val balances = Balances().apply {
                        this.markets = market
                        this.network = GethUtil.currentGethNet.key
                        this.account = market.account
                        this.pk = market.pk
                    }
                    bgRealm.copyToRealm(balances)
                }
            }
        }
    }

    //Todo delete cascade
    private fun deleteMarket(token: TokenMasterData) {
        // Looks up the key built from the symbol with no account passed; findFirst removes at most
        // one balances row and one market, and the caller's open transaction covers both deletes.
        realm.where(Balances::class.java).equalTo("pk", Markets.getPk(token.symbol)).findFirst()?.deleteFromRealm()
        realm.where(Markets::class.java).equalTo("pk", Markets.getPk(token.symbol)).findFirst()?.deleteFromRealm()
    }


    /**
     * Save token master data 保存公共TOKEN数据
     * Save token available in account 就是保存账号可以用的TOKEN
     * 删除也是删除账号而不是主数据
     */
    fun saveTokenMasterData(token: Token) {
        // One transaction covers the master-data insert and the market change, so they commit
        // together.
        realm.beginTransaction()
        var masterData = realm.where(TokenMasterData::class.java).equalTo("symbol", token.symbol).findFirst()
        if(masterData == null){
            masterData = TokenMasterData().apply {
                address = token.address
                decimals = token.decimals
                name = token.name
                uid = token.uid
                symbol = token.symbol
            }
            realm.copyToRealmOrUpdate(masterData)
            // Re-read so the market links to the managed row rather than the unmanaged copy.
            masterData = realm.where(TokenMasterData::class.java).equalTo("symbol", token.symbol).findFirst()!!
        }
        if(token.selected) {
            saveOrIgnoreMarketIfExist(masterData, GethUtil.currentAccount)
        }else{
            deleteMarket(masterData)
        }
        realm.commitTransaction()
    }

    /**
     * 选择TokenMasterData
     */
    fun selectTokenMasterData(tokenMasterData: TokenMasterData, selected : Boolean = true){
        // Same market add or removal as saveTokenMasterData, for a row already stored; the row's
        // own isSelected field is not changed here.
        realm.beginTransaction()
        if(selected) {
            saveOrIgnoreMarketIfExist(tokenMasterData, GethUtil.currentAccount)
        }else{
            deleteMarket(tokenMasterData)
        }
        realm.commitTransaction()
    }


    fun saveReceipt(transaction: Transactions, gethReceipt: Receipt) {
        // A transaction that already holds a receipt is left alone, so repeated calls create no
        // second receipt.
        if (transaction.receipt != null) {
            return
        }
        // createObject needs an open write transaction from the caller; the primary key is the
        // transaction hash in hex.
        val receipt = realm.createObject(com.drataro.mch.db.Receipt::class.java, gethReceipt.txHash.hex)
        receipt.from = transaction.from
        receipt.nonce = transaction.nonce
        receipt.contractAddress = gethReceipt.contractAddress.hex
        receipt.gasUsed = gethReceipt.gasUsed
        receipt.status = gethReceipt.status
        receipt.transaction = transaction
        // Linked both ways so either object reaches the other.
        transaction.receipt = receipt
    }

    fun deleteBookmark(bookmark: Bookmarks) = delete(bookmark)

    fun deleteBookmark(url: String) = delete(realm.where(Bookmarks::class.java).equalTo("url", url).findFirst())

    fun addBookmark(name: String, url: String) = save(Bookmarks.getInstance(name, url))

    /**
     * True only when exactly one row has this url.
     */
    fun isBookmark(url: String) = realm.where(Bookmarks::class.java).equalTo("url", url).count() == 1L

    fun findAllBookmark() = realm.where(Bookmarks::class.java).sort("createdAt", Sort.ASCENDING).findAll()

    fun saveDappsMaster(language : String, dappsList: List<Dapps>) {
        // executeTransaction runs synchronously and commits, or cancels the transaction if it
        // throws.
        realm.executeTransaction(SaveDappsMasterTransaction(dappsList, language))
    }

    /**
     * Throws if no transaction has this hash.
     */
    fun findTransactionByHash(hash: String) = realm.where(Transactions::class.java).equalTo("hash", hash).findFirst()!!
    
    /**
     * Limited to the current network, newest first.
     */
    fun findTransactionByAddress(address: String): RealmResults<Transactions> = realm.where(Transactions::class.java).equalTo("network",GethUtil.currentGethNet.key).equalTo("from", address).findAll()
            .sort("createdAt", Sort.DESCENDING)

    /**
     * 按地址查询TOKEN主数据
     */
    fun findTokenByAddress(address: String) = realm.where(TokenMasterData::class.java).equalTo("address",address).findFirst()

    /**
     * Throws if no token has this symbol, while findTokenByAddress returns null instead.
     */
    fun findTokenBySymbol(symbol: String) = realm.where(TokenMasterData::class.java).equalTo("symbol", symbol).findFirst()!!

    fun findAllToken():List<TokenMasterData> = realm.where(TokenMasterData::class.java).findAll()

    /**
     * 查询已选择的TOKEN主数据
     */
    fun findAllSelectedToken(): List<TokenMasterData>  = realm.where(TokenMasterData::class.java).equalTo("isSelected", true).findAll()

    fun findAllSelectedBalances() : RealmResults<Balances> {
        return realm.where(Balances::class.java).equalTo("account", GethUtil.currentAccount.address).equalTo("network", GethUtil.currentGethNet.key).findAll()
    }

    /**
     * The symbol is matched on the linked market, within the current account and network.
     */
    fun findBalanceBySymbol(symbol: String) : Balances?{
        return realm.where(Balances::class.java).equalTo("markets.symbol", symbol).equalTo("account", GethUtil.currentAccount.address).equalTo("network", GethUtil.currentGethNet.key).findFirst()
    }

    fun deleteAccount(account: GethAccount) {
        realm.beginTransaction()
        // Removes the account's balances, markets and sent transactions on every network in one
        // transaction; token master data stays.
        realm.where(Balances::class.java).equalTo("account", account.address).findAll().deleteAllFromRealm()
        realm.where(Markets::class.java).equalTo("account", account.address).findAll().deleteAllFromRealm()
        realm.where(Transactions::class.java).equalTo("from", account.address).findAll().deleteAllFromRealm()
        realm.commitTransaction()
    }


    fun save(o: RealmObject) {
        // The write runs on a background thread, so the object may not be stored yet when save
        // returns.
        realm.executeTransactionAsync(SaveTransaction(o))
    }

    fun delete(o: RealmObject?) {
        // A null object is ignored; otherwise the delete runs in its own synchronous transaction.
        if (o == null) {
            return
        }
        realm.beginTransaction()
        o.deleteFromRealm()
        realm.commitTransaction()
    }

    /**
     * After close, the realm field can no longer serve queries or writes.
     */
    fun destroy() = realm.close()

}
