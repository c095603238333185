/*
 * Checks that choosing a network in ChangeNetworkActivity switches every chain read and write. The
 * choice is kept both in GethUtil and in BaseHelper storage. MainActivity's total then shows that
 * network's balance, and a dapp transaction request carries that balance to the send screen. A
 * transaction sent through GethUtil is signed for that network and lands on its node. The wallet
 * is given different balances on MAIN and Matic, so each figure shows which node was asked.
 */
package com.drataro.mch

import android.content.Intent
import android.widget.ListView
import android.widget.TextView

import com.drataro.mch.network.DappToJs
import com.drataro.mch.ui.activity.ChangeNetworkActivity
import com.drataro.mch.ui.activity.DappsBrowserActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.util.BaseHelper
import com.drataro.mch.util.GethBigInt
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import com.google.gson.Gson

import java.math.BigInteger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J19: the network that ChangeNetworkActivity picks is the node that balances, sends and dapp
 * requests go to.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun pickingMainReadsAndSendsOnTheChain1Node() {
        val wallet = TestApp.newWallet()
        // 2 ether on MAIN and 5 on Matic, in wei; a total of 2 proves that the MAIN node was read.
        TestApp.setBalance(wallet.address, BigInteger("2000000000000000000"), GethNet.MAIN)
        TestApp.setBalance(wallet.address, BigInteger("5000000000000000000"), GethNet.Matic)

        val pick = Robolectric.buildActivity(ChangeNetworkActivity::class.java).setup().get()
        // Row 0 of the list is MAIN, and choosing it closes the screen.
        shadowOf(pick.findViewById<ListView>(R.id.list_view_network)).performItemClick(0)

        assertTrue(pick.isFinishing)
        assertEquals(GethNet.MAIN, GethUtil.currentGethNet)
        assertEquals("MAIN", BaseHelper(RuntimeEnvironment.getApplication()).read(BaseHelper.NETWORK, ""))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val total = main.findViewById<TextView>(R.id.total_balance)
        // The balance loads asynchronously, so the test polls until the total shows 2 ether with
        // three decimals.
        TestApp.waitFor("the chain 1 balance") { total.text.toString() == "2.000 ETH" }

        // A dapp's transaction request (with no nonce, as dapps leave it out) opens the send
        // screen with the chain 1 balance.
        val app = RuntimeEnvironment.getApplication()
        val browser = Robolectric.buildActivity(DappsBrowserActivity::class.java,
            Intent(app, DappsBrowserActivity::class.java).putExtra("url", DappTest.PAGE)).setup().get()
        val trust = shadowOf(browser.mWebView).getJavascriptInterface("trust") as DappToJs
        // The request has id 1, and its payload holds only from and to.
        trust.signTransaction(1, Gson().toJson(mapOf("from" to wallet.address, "to" to TestApp.newAddress())))
        TestApp.idle()
        // The send screen, started for a result, gets the MAIN balance as its total_balance extra,
        // written as 2 with no decimals.
        assertEquals("2", shadowOf(browser).nextStartedActivityForResult.intent.getStringExtra("total_balance"))

        val to = TestApp.newAddress()
        // 0.5 at 18 decimals is 500000000000000000 wei; the gas limit is 21000 at a price of 2
        // gwei, and the nonce is 0 for the new wallet.
        val hash = GethUtil.transaction("ETH", "Ethereum", 18, wallet, to, GethBigInt.convertToBigInt("0.5", 18),
            21000, GethBigInt.convertGweiToBigInt("2"), 0, TestApp.PASSWORD)

        // The chain id recovered from the signed transaction is 1, the MAIN chain.
        assertEquals(1L, TestApp.signedChainId(GethNet.MAIN, hash))
        assertEquals(BigInteger("500000000000000000"), TestApp.balance(to, GethNet.MAIN))
        // The recipient has nothing on Matic, so the transfer went to the MAIN node only.
        assertEquals(BigInteger.ZERO, TestApp.balance(to, GethNet.Matic))
    }
}
