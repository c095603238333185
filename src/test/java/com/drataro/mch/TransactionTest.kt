/*
 * Robolectric tests of TransactionActivity and TransactionDetailActivity against the Matic node of
 * stubs. A transfer sent through GethUtil.transaction is stored as a pending Transactions row. The
 * list's poll later fills in its receipt and swaps the row's loading view for an image. The detail
 * shows fee, status, amount and addresses, and its delete button removes the row. Other tests
 * write rows straight into Realm to check the list's filter and order, and point GethUtil.client
 * at a silent socket to show the poll keeps off the main thread.
 */
package com.drataro.mch

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.drataro.mch.db.Transactions
import com.drataro.mch.ui.activity.TransactionActivity
import com.drataro.mch.ui.activity.TransactionDetailActivity
import com.drataro.mch.util.GethBigInt
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

import java.math.BigDecimal
import java.net.ServerSocket
import java.time.Duration
import java.util.Date

import org.ethereum.geth.Geth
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
 * J15: the list of sent transactions, its receipt poll, and the detail.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun thePollStoresTheReceiptAndTheDetailShowsItsFeeAndDeletes() {
        val wallet = TestApp.fundedWallet()
        val to = TestApp.newAddress()
        // With the node's miner held, the transaction stays pending.
        TestApp.rpc(GethNet.Matic, "miner_stop")
        // Declared before the try so the assertions after the finally, which restarts mining, can
        // still use them.
        val row: Transactions
        val list: TransactionActivity
        try {
            // 0.001 with 18 decimals, gas limit 21000 at 2 gwei, using the node's nonce for the
            // wallet so the node accepts it; the fee is 21000 × 2 gwei = 42000 gwei = 0.000042, as
            // the detail shows.
            val hash = GethUtil.transaction("ETH", "Ethereum", 18, wallet, to, GethBigInt.convertToBigInt("0.001", 18),
                21000, GethBigInt.convertGweiToBigInt("2"), TestApp.nonce(wallet.address), TestApp.PASSWORD)
            // The test keeps this row and reads isPending on it again after mining, so the poll's
            // write has to reach this stored row.
            row = RealmHelper.getInstance().findTransactionByHash(hash)
            list = Robolectric.buildActivity(TransactionActivity::class.java).setup().get()
            // Moves the main looper's clock 12 seconds on, so scheduled poll work runs while
            // nothing can be mined.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))

            assertTrue(row.isPending)
            val item = TestApp.viewsOf<QMUICommonListItemView>(list.window.decorView).single()
            // A loading view inside the row marks the transaction as pending.
            assertTrue(TestApp.viewsOf<QMUILoadingView>(item).isNotEmpty())
        } finally {
            // In finally so mining restarts even when an assertion fails; otherwise the receipt
            // wait and later tests would meet a halted node.
            TestApp.rpc(GethNet.Matic, "miner_start")
        }
        TestApp.waitFor("the receipt") { !row.isPending }
        // Status 1 in an Ethereum receipt means the transaction succeeded.
        assertEquals(1L, row.receipt!!.status)
        // The poll's thread hands the new list to the main thread.
        TestApp.waitFor("the list") { TestApp.viewsOf<QMUILoadingView>(TestApp.viewsOf<QMUICommonListItemView>(list.window.decorView).single()).isEmpty() }
        // After the receipt the row's loading view is gone and an image shows in its place.
        val done = TestApp.viewsOf<QMUICommonListItemView>(list.window.decorView).single()
        assertTrue(TestApp.viewsOf<ImageView>(done).isNotEmpty())

        done.performClick()
        val next = shadowOf(list).nextStartedActivity
        val detail = Robolectric.buildActivity(TransactionDetailActivity::class.java, next).setup().get()
        val app = RuntimeEnvironment.getApplication()
        // The fee and amount are shown in lowercase matic, and the amount carries a minus sign as
        // the wallet sent it.
        assertEquals("0.000042 matic", detail.findViewById<TextView>(R.id.transaction_gasFee).text.toString())
        assertEquals(app.getString(R.string.receipt_success), detail.findViewById<TextView>(R.id.transaction_status).text.toString())
        assertEquals("-0.001 matic", detail.findViewById<TextView>(R.id.transaction_amount).text.toString())
        assertEquals(wallet.address, detail.findViewById<TextView>(R.id.transaction_from).text.toString())
        assertEquals(to, detail.findViewById<TextView>(R.id.transaction_to).text.toString())

        detail.findViewById<View>(R.id.delete_button).performClick()
        assertTrue(detail.isFinishing)
        // The count covers all Transactions rows, so the delete removed the only one stored.
        assertEquals(0L, RealmHelper.getInstance().realm.where(Transactions::class.java).count())
    }

    @Test
    fun theListHoldsThisWalletsRowsOfThisNetworkNewestFirst() {
        val wallet = TestApp.newWallet()
        val now = System.currentTimeMillis()
        // Of four rows only 1 and 2 belong to this wallet on the current network; 3 has another
        // sender and 4 another network key.
        store(wallet.address, "1", Date(now - 60000))
        store(wallet.address, "2", Date(now))
        store("0x1111111111111111111111111111111111111111", "3", Date(now))
        store(wallet.address, "4", Date(now), ":other")

        val list = Robolectric.buildActivity(TransactionActivity::class.java).setup().get()

        // Each item's title begins with the stored value, so the text before the first space
        // identifies the row; 2 comes before 1 as it is newer.
        val titles = TestApp.viewsOf<QMUICommonListItemView>(list.window.decorView).map { it.text.toString().substringBefore(" ") }
        assertEquals(listOf("2", "1"), titles)
    }

    @Test
    fun thePollWaitsForTheNodeOffTheMainThread() {
        val wallet = TestApp.newWallet()
        store(wallet.address, "1", Date())
        // A node that takes the request and never answers.
        ServerSocket(0).use { node ->
            GethUtil.client = Geth.newEthereumClient("http://localhost:${node.localPort}/")
            // The OS accepts the connection on the socket's port but nothing ever answers, and use
            // closes the socket after the block.
            val start = System.currentTimeMillis()

            Robolectric.buildActivity(TransactionActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

            // Had the poll asked the silent node on the main thread, setup or idleFor would wait
            // on it and push wall time past this 5-second bound.
            assertTrue(System.currentTimeMillis() - start < 5000)
        }
    }

    /**
     * Writes a row directly, with the network defaulting to the current one; value sets both the
     * amount and the hash.
     */
    private fun store(from: String, value: String, createdAt: Date, network: String = GethUtil.currentGethNet.key) {
        RealmHelper.getInstance().realm.executeTransaction {
            it.copyToRealm(Transactions().apply {
                // The value padded to 64 hex digits gives each row its own hash, e.g. "1" becomes
                // 0x followed by 63 zeros and a 1.
                this.hash = "0x" + value.padStart(64, '0')
                this.from = from
                this.to = "0x2222222222222222222222222222222222222222"
                this.value = BigDecimal(value)
                this.createdAt = createdAt
                this.network = network
            })
        }
    }
}
