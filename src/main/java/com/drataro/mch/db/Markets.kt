/*
 * Realm record that caches market prices and percent changes for one token, for one account on one
 * network. getInstance fills a record from a TokenMasterData and either the given account or the
 * current one, and derives the primary key through getPk. currentPrice reads the stored price
 * string for the selected currency. isNeedUpdate uses that price together with updatedAt to decide
 * whether the record should be refreshed.
 */
package com.drataro.mch.db

import com.drataro.mch.model.GethAccount
import com.drataro.mch.util.GethCurrency
import com.drataro.mch.util.GethUtil
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.math.BigDecimal
import java.util.Date

open class Markets : RealmObject() {
    @PrimaryKey
    lateinit var pk: String

    lateinit var address: String
    lateinit var account: String
    var network: String = GethUtil.currentGethNet.key

    lateinit var symbol: String
    lateinit var token: TokenMasterData

    var priceUSD: String = "0"
    var priceJPY: String = "0"
    var priceKRW: String = "0"
    var priceCNY: String = "0"
    var priceBTC: String = "0"

    var percentChangeH: String = "0"
    var percentChangeD: String = "0"
    var percentChangeW: String = "0"

    var updatedAt: Date = Date(0)

    companion object {
        // The key joins account address, network key and symbol with no separator, so account
        // "0xA", network "main" and symbol "ETH" give "0xAmainETH".
        fun getPk(symbol: String, account: String? = null): String {
            return (account ?: GethUtil.currentAccount.address) + GethUtil.currentGethNet.key + symbol
        }

        fun getInstance(token: TokenMasterData, account: GethAccount? = null): Markets {
            val market = Markets()
            market.token = token
            market.symbol = token.symbol
            market.account = account?.address ?: GethUtil.currentAccount.address
            market.address = token.address
            market.network = GethUtil.currentGethNet.key
            // Built from market.account, so the key always matches the stored account field.
            market.pk = getPk(token.symbol, market.account)

            return market
        }
    }

    /**
     * priceBTC is never picked here. A stored string that is not numeric makes the BigDecimal
     * constructor throw.
     */
    fun currentPrice(): BigDecimal {
        val price = when(GethUtil.currentGethCurrency) {
            GethCurrency.JPY -> priceJPY
            GethCurrency.CNY -> priceCNY
            GethCurrency.USD -> priceUSD
            GethCurrency.KRW -> priceKRW
        }

        return BigDecimal(price)
    }

    fun isNeedUpdate(): Boolean {
        // BigDecimal equality also compares scale, so only a price stored as "0" counts as zero,
        // not "0.00". The default updatedAt of Date(0) makes a new record always stale, as does
        // any update older than 600000 ms.
        return currentPrice() == BigDecimal.ZERO || updatedAt.before(Date(System.currentTimeMillis() - 10 * 60 * 1000))
    }
}
