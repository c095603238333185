/*
 * Holds process-wide Ethereum wallet state: a geth keystore in the app's files directory, an RPC
 * client for the selected network, and user settings loaded once from BaseHelper when the object
 * is first used. A transfer looks the token up in Realm, builds either a plain transaction or a
 * contract call, signs it with the keystore under the current chain id, sends it through the
 * client and then stores a record in Realm. Addresses are resolved to keystore accounts by
 * scanning the keystore. Each RealmHelper obtained here is destroyed after its work.
 */
package com.drataro.mch.util

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.drataro.mch.app.base.BaseApp
import com.drataro.mch.db.Transactions
import com.drataro.mch.dto.UserDto
import com.drataro.mch.model.GethAccount
import com.drataro.mch.network.RetrofitManager
import java.math.BigDecimal
import java.text.DecimalFormat
import org.ethereum.geth.Account
import org.ethereum.geth.Address
import org.ethereum.geth.BigInt
import org.ethereum.geth.Context
import org.ethereum.geth.EthereumClient
import org.ethereum.geth.Geth
import org.ethereum.geth.KeyStore
import org.ethereum.geth.Receipt
import org.ethereum.geth.Transaction
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GethUtil {
    private val filePath = UIUtils.context.filesDir.path!!
    /**
     * Keys are encrypted with geth's light scrypt parameters, which cost less CPU and memory than
     * the standard ones.
     */
    val keyStore: KeyStore = Geth.newKeyStore("$filePath/keystore", Geth.LightScryptN, Geth.LightScryptP)
    var currentAccount: GethAccount = GethAccountHelper(UIUtils.context).getDefaultAccount()
    /**
     * Property initializers run in declaration order, so the client below can read the stored
     * network's rpcUrl only because it is declared after this line.
     */
    var currentGethNet = GethUtil.readGethNet()
    var currentGethCurrency = GethUtil.readGethCurrency()
    var currentDappLanguage = GethUtil.readDappLanguage()
    var currentAdCount = GethUtil.readAdPlayCount()
    var showGameTitleBar = GethUtil.readShowGameTitleBar()
    var client: EthereumClient = Geth.newEthereumClient(currentGethNet.rpcUrl)

    /**
     * A fresh context is created per call, so each RPC gets its own timeout of 100 × 1,000,000,000
     * nanoseconds, which is 100 seconds.
     */
    fun context(): Context = Geth.newContext().withTimeout(100L * 1000000000)

    /**
     * Malformed hex is logged and becomes null instead of an exception.
     */
    fun convertAddress(address: String): Address?{
        return try {
            Geth.newAddressFromHex(address)
        } catch (e: Exception) {
            Log.e("error", "convertAddress error.", e)
            null
        }
    }

    /**
     * Default markets are seeded for the current account only when no selected balances exist yet.
     */
    fun checkAndInitMarkets(activity: Activity) {
        val realmHelper = RealmHelper.getInstance()
        if (realmHelper.findAllSelectedBalances().count() == 0) {
            GethAccountHelper(activity).addDefaultMarkets(GethUtil.currentAccount)
        }
        realmHelper.destroy()
    }

    /**
     * Yields null when the hash string does not parse to a hash.
     */
    fun receipt(hashString: String): Receipt? {
        return Geth.newHashFromHex(hashString)?.let {
            client.getTransactionReceipt(context(), it)
        }
    }

    /**
     * The pending nonce also counts transactions still in the node's pool; `!!` throws when the
     * address is not in the keystore.
     */
    fun getPendingNonce(address: String): Long {
        return client.getPendingNonceAt(context(), getAccount(address)!!.address)
    }

    /**
     * Expects an already signed transaction; the Realm record is written only after the send
     * returns, so a send that throws stores nothing.
     */
    fun sendTransaction(tx: Transaction, dappUrl: String) {
        client.sendTransaction(context(), tx)
        val realmHelper = RealmHelper.getInstance()
        val txDto = Transactions.newInstance(
            GethUtil.currentAccount.address,
            tx,
            dappUrl
        )
        realmHelper.realm.executeTransaction { it.copyToRealmOrUpdate(txDto) }
        realmHelper.destroy()
    }

    fun transaction(
        symbol: String,
        name: String,
        decimals: Int,
        from: GethAccount,
        to: String,
        value: BigInt,
        gasLimit: Long,
        gasPrice: BigInt,
        nonce: Long,
        password: String
    ): String {
        // The public path never attaches call data.
        return transfer(
            symbol,
            name,
            decimals,
            from,
            to,
            value,
            gasLimit,
            gasPrice,
            null,
            nonce,
            password
        )
    }

    private fun transfer(
        symbol: String,
        name: String,
        decimals: Int,
        from: GethAccount,
        to: String,
        value: BigInt,
        gasLimit: Long,
        gasPrice: BigInt,
        data: ByteArray?,
        nonce: Long,
        password: String
    ): String {

        val realmHelper = RealmHelper.getInstance()
        // The finally block destroys the helper even when lookup, signing or sending throws.
        try {
            val token = realmHelper.findTokenBySymbol(symbol)
            // Ether goes straight to the recipient; any other token is sent as a contract call to
            // the token's address built by GethBoundContract.
            val tx = if (token.isEther()) {
                Geth.newTransaction(nonce, Address(to), value, gasLimit, gasPrice, data)
            } else {
                GethBoundContract.transfer(
                    token.address,
                    from,
                    to,
                    value,
                    gasLimit,
                    gasPrice,
                    nonce,
                    password
                )
            }
            // Signing uses the chain id of the currently selected network, so a transaction built
            // before a network switch is signed for the new chain.
            val signedTx = sign(from, tx, password)
            client.sendTransaction(context(), signedTx)
            // The stored amount is the raw value converted with the token's decimals.
            val amountBigDecimal = GethBigInt.get(value, decimals)
            val txDto = Transactions.newInstance(
                from.address,
                to,
                signedTx!!,
                symbol,
                name,
                amountBigDecimal
            )
            realmHelper.realm.executeTransaction { it.copyToRealmOrUpdate(txDto) }

            return signedTx.hash.hex
        } finally {
            realmHelper.destroy()
        }
    }

    fun sign(from: GethAccount, transaction: Transaction, password: String): Transaction? {
        return keyStore.signTxPassphrase(
            getAccount(from.address),
            password,
            transaction,
            currentGethNet.chainId
        )
    }

    /**
     * Signs the Keccak-256 hash of the raw data with no message prefix; the 65-byte result is r, s
     * and a recovery byte at index 64.
     */
    fun sign(gethAccount: GethAccount, data: ByteArray, password: String): ByteArray {
        val signed =
            keyStore.signHashPassphrase(getAccount(gethAccount.address), password, org.web3j.crypto.Hash.sha3(data))
        // Add 27 to the recovery byte of the signature
        signed[64] = (signed[64] + 27).toByte()
        // Recovery byte 0 or 1 becomes 27 or 28, the form Ethereum signature recovery expects.
        return signed
    }

    fun getBalanceForDisplay(balance: BigDecimal): String {
        // Shows at least three and at most eight decimals, for example 1.5 gives "1.500" and
        // 0.123456789 rounds to "0.12345679".
        val df = DecimalFormat("0.000#####")
        return df.format(balance)
    }

    fun formatBigDecimalForDisplay(num: BigDecimal): String? {
        return formatBigDecimalForDisplay(num.toPlainString())
    }

    /**
     * Trailing zeros are stripped only when a decimal point exists, so "100" stays as is; "1.2300"
     * gives "1.23" and "5.000" gives "5." and then "5". The result is never null.
     */
    fun formatBigDecimalForDisplay(num: String): String? {
        var str = num
        if (str.contains('.')) {
            str = str.replace("0+?$".toRegex(), "")
            str = str.replace("[.]$".toRegex(), "")
        }
        return str
    }

    /**
     * The node's suggested price is converted with 9 decimals; any failure returns the default,
     * which is one.
     */
    fun getSuggestGasPrice(default: BigDecimal = BigDecimal.ONE): BigDecimal {
        try {
            val bi = client.suggestGasPrice(context())
            return GethBigInt.get(bi, 9)
        } catch (e: Exception) {
            // ignored
        }
        return default
    }

    fun getEthereumBalance(account: Account): BigInt {
        // A negative block number asks for the balance at the latest known block.
        return client.getBalanceAt(context(), account.address, -1)
    }

    fun importFromKeyStore(data: String, password: String): Account {
        // The same password decrypts the imported JSON and re-encrypts the key in this keystore.
        return keyStore.importKey(data.toByteArray(), password, password)
    }

    fun importFromPrivateKey(data: String, password: String): Account {
        // The private key must be plain hex with no "0x" prefix, since toBytes parses it two
        // characters at a time.
        return keyStore.importECDSAKey(data.toBytes(), password)
    }

    /**
     * The compare is an exact, case-sensitive string match against the keystore's own hex form; no
     * match returns null.
     */
    fun getAccount(address: String): Account? {
        val length = keyStore.accounts.size()
        for (i in 0 until length) {
            val account = keyStore.accounts.get(i)
            if (account.address.hex == address) {
                return account
            }
        }
        return null
    }

    fun exportKey(address: String, password: String): String {
        // Exports the key as JSON re-encrypted with the same password.
        return String(keyStore.exportKey(getAccount(address), password, password))
    }

    fun deleteAccount(address: String, password: String): Unit {
        keyStore.deleteAccount(getAccount(address), password)
    }

    fun changeGethNet(net: GethNet) {
        currentGethNet = net
        // The client is rebuilt so later calls reach the new network's RPC URL; the enum name is
        // saved for readGethNet.
        client = Geth.newEthereumClient(currentGethNet.rpcUrl)
        BaseHelper(BaseApp.context).save(BaseHelper.NETWORK, net.toString())
    }

    fun changeGethCurrency(currency: GethCurrency) {
        currentGethCurrency = currency
        BaseHelper(BaseApp.context).save(BaseHelper.CURRENCY, currency.toString())
    }

    fun changeDappLanguage(language: String) {
        currentDappLanguage = language
        BaseHelper(BaseApp.context).save(BaseHelper.LANGUAGE, language)
    }

    fun changeShowGameTitleBar(value: Boolean) {
        showGameTitleBar = value
        BaseHelper(BaseApp.context).save(BaseHelper.GAME_TITLE_BAR, value.toString())
    }

    /**
     * Synchronized on the object so concurrent calls cannot lose an increment between the read and
     * the save.
     */
    @Synchronized fun plusAdPlayCount() {
        currentAdCount += 1
        BaseHelper(BaseApp.context).save(BaseHelper.AD_PLAY_COUNT, currentAdCount.toString())
    }

    private val mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApp.context)

    /**
     * Runs in two phases: with no token it fetches one asynchronously and calls itself with the
     * result; with a token it registers every stored address.
     */
    fun sendRegistrationToServer(fcmToken: String = "") {
        if (fcmToken.isEmpty()) {
            val fid = FirebaseInstanceId.getInstance()
            fid.instanceId.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("fcmToken", "getInstanceId failed", task.exception)
                    return@addOnCompleteListener
                }
                val token = task.result?.token
                Log.d("fcmToken", "FirebaseInstanceId token received: " + (token != null))
                if (token != null) {
                    sendRegistrationToServer(token)
                }
            }
            return
        }
        val addresses = GethAccountHelper(BaseApp.context).read()
        if (addresses.isEmpty()) {
            return
        }
        val locale = UIUtils.locale.toLanguageTag()
        val deviceInfo = UIUtils.deviceInfo
        val body = UserDto(
            fcmToken,
            locale,
            deviceInfo,
            addresses.map { mapOf("address" to it.address) })
        // The server's response is ignored; the token is saved and the event logged right after
        // enqueueing, whatever the request's outcome.
        RetrofitManager.drataRoApi.registerUser(body)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                }
            })
        saveSetting(BaseHelper.FCM_TOKEN, fcmToken)
        logCustomEvent("fcmToken", body.toMap())
    }

    /**
     * Each map entry becomes a string parameter of the analytics event.
     */
    fun logCustomEvent(name: String, map: Map<String, String>) {
        val bundle = Bundle()
        map.forEach {
            bundle.putString(it.key, it.value)
        }
        mFirebaseAnalytics.logEvent(name, bundle)
    }

    fun readFCMToken(): String {
        return readSetting(BaseHelper.FCM_TOKEN, "")
    }

    private fun readSetting(key: String, value: String): String {
        return BaseHelper(BaseApp.context).read(key, value)
    }

    private fun saveSetting(key: String, value: String) {
        BaseHelper(BaseApp.context).save(key, value)
    }

    private fun readDappLanguage(): String {
        return BaseHelper(BaseApp.context).read(BaseHelper.LANGUAGE, "")
    }

    private fun readGethNet(): GethNet {
        // valueOf throws if the stored text is not a GethNet constant name; Matic is used when
        // nothing is stored.
        return GethNet.valueOf(BaseHelper(BaseApp.context).read(BaseHelper.NETWORK, GethNet.Matic.toString()))
    }

    private fun readGethCurrency(): GethCurrency {
        return GethCurrency.valueOf(
            BaseHelper(BaseApp.context).read(BaseHelper.CURRENCY, GethCurrency.JPY.toString())
        )
    }

    private fun readAdPlayCount(): Int {
        // toInt throws if the stored value is not a number.
        return BaseHelper(BaseApp.context).read(BaseHelper.AD_PLAY_COUNT, "0").toInt()
    }

    private fun readShowGameTitleBar(): Boolean {
        return BaseHelper(BaseApp.context).read(BaseHelper.GAME_TITLE_BAR, "false").toBoolean()
    }

    /**
     * Blank input gives an empty array; otherwise two characters per byte, so a trailing odd
     * character is dropped.
     */
    private fun String.toBytes() =
        if (this.trim { it <= ' ' }.isEmpty()) {
            byteArrayOf()
        } else {
            val data = ByteArray(this.length / 2)
            for (i in data.indices) {
                val index = i * 2
                val v = this.substring(index, index + 2).toInt(16)
                data[i] = v.toByte()
            }
            data
        }

    fun hexStringToBytes(str: String?): ByteArray {
        // Null or blank gives an empty array; for example "0xabc" becomes "ABC", then "0ABC", then
        // bytes 0x0A and 0xBC.
        return if(str?.trim { it <= ' ' }.isNullOrEmpty()) {
            byteArrayOf()
        } else {
            // Upper-cased because HEX_CHARS holds only upper-case digits; an odd count of digits
            // gets a leading zero.
            val hexString: String = str!!.removePrefix("0x").toUpperCase().let { if (it.length % 2 == 1) "0$it" else it }
            hexString.hexStringToByteArray()
        }
    }

    /**
     * Output is lower-case hex with no prefix.
     */
    fun bytesToHex(bytes: ByteArray): String {
        return bytes.toHex().toLowerCase()
    }

    private val HEX_CHARS = "0123456789ABCDEF".toCharArray()
    /**
     * Each pair of characters is looked up in HEX_CHARS and packed as high and low nibble into
     * byte i/2.
     */
    fun String.hexStringToByteArray() : ByteArray {
        val result = ByteArray(length / 2)
        for (i in 0 until length step 2) {
            val firstIndex = HEX_CHARS.indexOf(this[i]);
            val secondIndex = HEX_CHARS.indexOf(this[i + 1]);

            val octet = firstIndex.shl(4).or(secondIndex)
            result[i.shr(1)] = octet.toByte()
        }

        return result
    }

    fun ByteArray.toHex(): String {
        val result = StringBuffer()

        this.forEach {
            val octet = it.toInt()
            // Masking before the unsigned shift keeps both nibbles in 0..15 for negative bytes, so
            // -1 becomes "FF".
            val firstIndex = (octet and 0xF0).ushr(4)
            val secondIndex = octet and 0x0F

            result.append(HEX_CHARS[firstIndex])
            result.append(HEX_CHARS[secondIndex])
        }

        return result.toString()
    }
}
