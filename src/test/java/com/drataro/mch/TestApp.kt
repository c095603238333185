package com.drataro.mch

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethCurrency
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.File
import java.math.BigInteger
import java.time.Duration

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys

/**
 * What the tests share: the app's process-wide state set back before each test, wallets stored as
 * the app stores them, the local nodes and server of stubs/ (started by stubs/run.js), and waiting
 * on the main looper for the app's threads.
 */
object TestApp {
    const val PASSWORD = "password1"

    /**
     * The path is relative to the directory the tests run in, which must hold stubs/.
     */
    private val chain = Gson().fromJson(File("stubs/chain.json").readText(), JsonObject::class.java)

    /** The key that stubs/chain.json funds on both nodes. */
    val fundedKey: String = chain["privateKey"].asString

    /**
     * Credentials gives a lower-case address; checksumming makes it compare equal to the hex
     * addresses the keystore reports.
     */
    val fundedAddress: String = Keys.toChecksumAddress(Credentials.create(fundedKey).address)

    /** Robolectric gives each test a new app; GethUtil and the keystore live on in the process. */
    fun reset() {
        // The net and currency are set back first; the current account is then read from this
        // test's fresh settings.
        GethUtil.changeGethNet(GethNet.Matic)
        GethUtil.changeGethCurrency(GethCurrency.JPY)
        GethUtil.changeShowGameTitleBar(false)
        GethUtil.currentAdCount = 0
        GethUtil.currentAccount = GethAccountHelper(RuntimeEnvironment.getApplication()).getDefaultAccount()
    }

    /** Adds a stored key as a wallet and makes it the default, as an import does. */
    fun addWallet(address: String, name: String = "Account1", backup: Boolean = false): GethAccount {
        val helper = GethAccountHelper(RuntimeEnvironment.getApplication())
        val account = GethAccount(name, address, false, backup)
        helper.addAccount(account)
        helper.setDefaultAccount(account)
        // This returns what setDefaultAccount left in GethUtil, not the object passed in.
        return GethUtil.currentAccount
    }

    /** A wallet of a new key. */
    fun newWallet(name: String = "Account1", backup: Boolean = false): GethAccount =
        addWallet(GethUtil.keyStore.newAccount(PASSWORD).address.hex, name, backup)

    /** A wallet as an earlier run left it: its key in the keystore, its entry in the settings. */
    fun storedWallet(): String {
        val app = RuntimeEnvironment.getApplication()
        val address = GethUtil.keyStore.newAccount(PASSWORD).address.hex
        // This writes the entry straight into the settings without addAccount. commit() writes
        // before returning, so the app reads it at once.
        app.getSharedPreferences(GethAccountHelper.FILE_NAME, 0).edit()
            .putString(GethAccountHelper.ACCOUNTS, Gson().toJson(listOf(GethAccount("Account1", address, true))))
            .commit()
        GethUtil.currentAccount = GethAccountHelper(app).getDefaultAccount()
        return address
    }

    /** The wallet of the funded key. */
    fun fundedWallet(): GethAccount {
        // The keystore outlives each test, so the funded key is imported only the first time it is
        // needed.
        val account = GethUtil.getAccount(fundedAddress)
            ?: GethUtil.importFromPrivateKey(fundedKey.removePrefix("0x"), PASSWORD)
        return addWallet(account.address.hex)
    }

    /** The address of a new key, which no wallet holds. */
    fun newAddress(): String = Keys.toChecksumAddress(Keys.getAddress(Keys.createEcKeyPair()))

    /** A JSON-RPC call to a node. */
    fun rpc(net: GethNet, method: String, vararg params: Any): JsonElement {
        // The params array serializes as a JSON array. The id is always 1, which is fine because
        // each request carries a single call.
        val body = Gson().toJson(mapOf("jsonrpc" to "2.0", "id" to 1, "method" to method, "params" to params))
        val json = JsonParser.parseString(post(net.rpcUrl, body)).asJsonObject
        // A node error fails the test with its message instead of returning a null result.
        json["error"]?.let { fail("$method: $it") }
        return json["result"]
    }

    /**
     * The node answers in hex quantity. For example, "0x1bc16d674ec80000" is 2000000000000000000
     * wei.
     */
    fun balance(address: String, net: GethNet = GethNet.Matic): BigInteger =
        BigInteger(rpc(net, "eth_getBalance", address, "latest").asString.removePrefix("0x"), 16)

    /**
     * For example, "0x2a" is a nonce of 42.
     */
    fun nonce(address: String, net: GethNet = GethNet.Matic): Long =
        rpc(net, "eth_getTransactionCount", address, "latest").asString.removePrefix("0x").toLong(16)

    /** The chain id that a sent transaction was signed for (EIP-155: v = 35 + 2 * chain id + 0 or 1). */
    fun signedChainId(net: GethNet, hash: String): Long =
        (rpc(net, "eth_getTransactionByHash", hash).asJsonObject["v"].asString.removePrefix("0x").toLong(16) - 35) / 2

    fun setBalance(address: String, wei: BigInteger, net: GethNet = GethNet.Matic) {
        // The amount is sent as 0x-prefixed hex with no leading zeros. For example, 10^18 is sent
        // as 0xde0b6b3a7640000.
        rpc(net, "evm_setAccountBalance", address, "0x" + wei.toString(16))
    }

    fun post(url: String, body: String): String {
        val request = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
        // use() closes the response, so the body must be read inside it.
        return OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
    }

    fun get(url: String): String =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }

    /** Waits until the assets tab shows a balance above zero read from the Matic node. */
    fun waitForBalance(main: MainActivity) {
        val total = main.findViewById<TextView>(R.id.total_balance)
        // "0.000 Matic" is also a Matic text, so only a non-zero amount counts.
        waitFor("the balance") { total.text.endsWith(" Matic") && total.text != "0.000 Matic" }
    }

    /** Runs the main looper, letting its clock follow, until the condition holds. */
    fun waitFor(what: String, seconds: Long = 30, condition: () -> Boolean) {
        // The timeout is on the wall clock, because the app's threads run in real time, not on the
        // looper's clock.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            // This moves the looper's clock on so that delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // This gives the app's background threads real time to post back to the main looper.
            Thread.sleep(50)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts that a view and the views in it show (QMUI ends titles with a zero-width space). */
    fun texts(view: View): List<String> = when {
        // A hidden view contributes nothing, and neither do its children.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().removeSuffix("\u200B"))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The views of a type in a view, itself included. */
    inline fun <reified T : View> viewsOf(view: View): List<T> = allViews(view).filterIsInstance<T>()

    /**
     * Views are listed depth first, each parent before its children.
     */
    fun allViews(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())

    /** The dialog shown last, while it shows. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Clicks the view in the view that shows the text, as a tap on a dialog's action does. */
    fun click(view: View, text: String) {
        // The first visible TextView in depth-first order that shows the text is the one clicked.
        find(view, text)?.performClick() ?: fail("no \"$text\" in ${texts(view)}")
        // This runs what the click posted to the main looper.
        idle()
    }

    /**
     * This throws when no dialog is showing.
     */
    fun clickInDialog(text: String) = click(dialog()!!.window!!.decorView, text)

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString().removeSuffix("\u200B") == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
