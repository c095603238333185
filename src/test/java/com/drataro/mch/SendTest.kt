/*
 * Runs sends end to end against the local node, covering the send screen's form checks, its gas
 * bars and fee, and the password dialog. It then checks what the node and the Realm store hold
 * afterwards. open() builds SendActivity from an intent, either the one the assets tab starts or
 * one made by sendIntent(). confirm() fills the form, confirms it, enters the password and lets
 * the main looper run, so the send completes before any assertion. Balances, nonces, gas and chain
 * id are read from the node through TestApp's RPC helpers, while tokenBalance() reads an owner's
 * raw token units from the token contract.
 */
package com.drataro.mch

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.drataro.mch.db.Balances
import com.drataro.mch.db.Transactions
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.SendActivity
import com.drataro.mch.ui.activity.TokenSearchActivity
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.RealmHelper

import java.math.BigDecimal
import java.math.BigInteger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sends: J13 (ether, from the assets tab) and J14 (an ERC20 token), against the local node.
 */
@RunWith(RobolectricTestRunner::class)
class SendTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun sendFromTheAssetsTabLandsOnTheNodeSignedForMatic() {
        val wallet = TestApp.fundedWallet()
        val to = TestApp.newAddress()
        // The nonce is read before sending, since a completed send must raise it by exactly one.
        val nonce = TestApp.nonce(wallet.address)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The send button is pressed only once the balance has loaded.
        TestApp.waitForBalance(main)
        main.findViewById<View>(R.id.send_button).performClick()
        val send = open(shadowOf(main).nextStartedActivity)

        // The bars set gas limit and price, and the fee follows them.
        send.findViewById<SeekBar>(R.id.gas_limit_seekbar).progress = 9000
        // The gas price bar at 3000 gives 3 gwei, which the node later reports as 3000000000 wei.
        send.findViewById<SeekBar>(R.id.gas_price_seekbar).progress = 3000
        // The gas limit bar at 9000 gives a limit of 30000, so the fee is 30000 × 3 gwei = 90000
        // gwei, shown as 0.00009 Matic.
        assertEquals("30000", send.findViewById<TextView>(R.id.gas_limit_display).text.toString())
        assertEquals("0.00009 Matic", send.findViewById<TextView>(R.id.gas_fee).text.toString())
        // The nonce field is filled with the account's next nonce from the node.
        assertEquals(nonce.toString(), send.findViewById<EditText>(R.id.nonce).text.toString())
        confirm(send, to, "0.25", TestApp.PASSWORD)

        assertTrue(send.isFinishing)
        // 0.25 ether reaches the recipient as 250000000000000000 wei.
        assertEquals(BigInteger("250000000000000000"), TestApp.balance(to))
        assertEquals(nonce + 1, TestApp.nonce(wallet.address))
        val row = RealmHelper.getInstance().realm.where(Transactions::class.java).equalTo("to", to).findFirst()!!
        // The stored hash is looked up on the Matic node, and the signature's chain id must be
        // 137.
        assertEquals(137L, TestApp.signedChainId(GethNet.Matic, row.hash))
        val tx = TestApp.rpc(GethNet.Matic, "eth_getTransactionByHash", row.hash).asJsonObject
        // The node returns quantities as 0x-prefixed hex, so they are parsed in base 16.
        assertEquals(30000L, tx["gas"].asString.removePrefix("0x").toLong(16))
        assertEquals(3000000000L, tx["gasPrice"].asString.removePrefix("0x").toLong(16))
        assertEquals(wallet.address, row.from)
        // compareTo is used rather than equals, so a stored value with a different scale still
        // counts as 0.25.
        assertEquals(0, BigDecimal("0.25").compareTo(row.value))
    }

    @Test
    fun aWrongPasswordSendsNothing() {
        val wallet = TestApp.fundedWallet()
        val nonce = TestApp.nonce(wallet.address)
        // The intent gives a balance of 10, above the amount, so the balance check passes and only
        // the password fails.
        val send = open(sendIntent("ETH", 18, "Ethereum", "10"))

        confirm(send, TestApp.newAddress(), "0.1", "wrong password")

        // A wrong password shows the error dialog and keeps the screen open; the node's nonce and
        // the empty Realm store show that nothing was sent.
        assertTrue(TestApp.dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.error)))
        assertFalse(send.isFinishing)
        assertEquals(nonce, TestApp.nonce(wallet.address))
        assertEquals(0L, RealmHelper.getInstance().realm.where(Transactions::class.java).count())
    }

    @Test
    fun eachCheckOfTheFormShowsItsDialog() {
        val wallet = TestApp.newWallet()
        val send = open(sendIntent("ETH", 18, "Ethereum", "1"))
        val app = RuntimeEnvironment.getApplication()
        // Each case pairs a destination and an amount with the message it must bring up. They are
        // a short non-address, the wallet's own address, an empty amount, a lone point, an amount
        // with 19 decimals (below one wei), and an amount equal to the given balance of 1.
        val cases = listOf(
            Triple("0x1234", "0.1", R.string.address_invalid),
            Triple(wallet.address, "0.1", R.string.same_with_send_address),
            Triple(TestApp.newAddress(), "", R.string.amount_wrong),
            Triple(TestApp.newAddress(), ".", R.string.amount_wrong),
            Triple(TestApp.newAddress(), "0.0000000000000000001", R.string.amount_wrong),
            Triple(TestApp.newAddress(), "1", R.string.EthNotEnough)
        )
        for ((to, amount, message) in cases) {
            send.findViewById<EditText>(R.id.transaction_to).setText(to)
            send.findViewById<EditText>(R.id.transaction_amount).setText(amount)
            send.findViewById<View>(R.id.confirm_button).performClick()
            TestApp.idle()
            assertTrue("$to $amount", TestApp.dialogTexts().contains(app.getString(message)))
            // Each dialog is dismissed so that the next case's dialog is the one found.
            TestApp.dialog()!!.dismiss()
        }
    }

    @Test
    fun aStoredTokenGetsItsBalanceFromTheContractAndSendsTokenUnits() {
        val wallet = TestApp.fundedWallet()
        val search = Robolectric.buildActivity(TokenSearchActivity::class.java).setup().get()
        // TOKEN is the contract address, and a successful search closes the search screen.
        search.findViewById<EditText>(R.id.token_address).setText(TOKEN)
        search.findViewById<View>(R.id.search_button).performClick()
        TestApp.waitFor("the token") { search.isFinishing }

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val helper = RealmHelper.getInstance()
        // The raw balance from the contract is moved six places left for the token's 6 decimals,
        // so 1500000 would become 1.5.
        val held = BigDecimal(tokenBalance(wallet.address)).movePointLeft(6)
        // Starting MainActivity loads the stored token's balance into Realm asynchronously, so the
        // test polls until the DTT row holds the contract's figure.
        TestApp.waitFor("the token balance") {
            val balance = helper.realm.where(Balances::class.java).equalTo("markets.symbol", "DTT").findFirst()
            balance != null && balance.balance.compareTo(held) == 0
        }

        // The whole token balance that the screen is given goes: the fee is paid in ether.
        val to = TestApp.newAddress()
        val send = open(sendIntent("DTT", 6, "Drataro Test Token", "1.5"))
        confirm(send, to, "1.5", TestApp.PASSWORD)

        assertTrue(send.isFinishing)
        // 1.5 at 6 decimals is 1500000 token units, and the recipient's ether balance stays zero,
        // so only tokens moved.
        assertEquals(BigInteger.valueOf(1500000), tokenBalance(to))
        assertEquals(BigInteger.ZERO, TestApp.balance(to))

        // A wallet without ether cannot pay the fee of a token send.
        TestApp.newWallet("Account2")
        // After a second wallet with no ether is made, a send of 1 token is refused with
        // EthNotEnough, even with a given balance of 5.
        val poor = open(sendIntent("DTT", 6, "Drataro Test Token", "5"))
        poor.findViewById<EditText>(R.id.transaction_to).setText(to)
        poor.findViewById<EditText>(R.id.transaction_amount).setText("1")
        poor.findViewById<View>(R.id.confirm_button).performClick()
        TestApp.idle()
        assertTrue(TestApp.dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.EthNotEnough)))
    }

    /**
     * Builds the extras SendActivity reads: the symbol, the decimals, the name and the balance as
     * a string, with is_from_dapp false for a send started in the app.
     */
    private fun sendIntent(symbol: String, decimal: Int, name: String, balance: String) =
        Intent(RuntimeEnvironment.getApplication(), SendActivity::class.java)
            .putExtra("symbol", symbol)
            .putExtra("decimal", decimal)
            .putExtra("name", name)
            .putExtra("total_balance", balance)
            .putExtra("is_from_dapp", false)

    private fun open(intent: Intent): SendActivity = Robolectric.buildActivity(SendActivity::class.java, intent).setup().get()

    /** Fills the form, confirms it, and confirms the dialog with the password. */
    private fun confirm(send: SendActivity, to: String, amount: String, password: String) {
        send.findViewById<EditText>(R.id.transaction_to).setText(to)
        send.findViewById<EditText>(R.id.transaction_amount).setText(amount)
        send.findViewById<View>(R.id.confirm_button).performClick()
        // idle() lets the password dialog appear before it is fetched.
        TestApp.idle()
        val dialog = TestApp.dialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.password)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // idle() after the positive button lets the signing and sending finish before callers
        // check the node.
        TestApp.idle()
    }

    /** balanceOf(owner) on the token contract. */
    private fun tokenBalance(owner: String): BigInteger {
        // The owner's address, without 0x, is left-padded with zeros to 64 hex digits, forming one
        // 32-byte argument after the selector.
        val call = mapOf("to" to TOKEN, "data" to "0x70a08231" + owner.removePrefix("0x").padStart(64, '0'))
        // The call runs on the Matic node at the latest block and returns hex, which is parsed in
        // base 16.
        return BigInteger(TestApp.rpc(GethNet.Matic, "eth_call", call, "latest").asString.removePrefix("0x"), 16)
    }

    companion object {
        /** The token that stubs/chain.js deploys, as stubs/tokens.json lists it. */
        const val TOKEN = "0xab33a8d348b44Bde7BBE2e9042Aac2FE972C4773"
    }
}
