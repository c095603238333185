package com.drataro.mch

import android.widget.TextView

import com.drataro.mch.ui.activity.MainActivity
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

import java.math.BigInteger

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The assets tab: J9 (balance from the node).
 */
@RunWith(RobolectricTestRunner::class)
class AssetsTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun balanceComesFromTheNodeAndPullToRefreshReadsItAgain() {
        val wallet = TestApp.newWallet()
        TestApp.setBalance(wallet.address, BigInteger("12500000000000000000"))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(wallet.address, main.findViewById<TextView>(R.id.wallet_address).text.toString())
        val total = main.findViewById<TextView>(R.id.total_balance)
        TestApp.waitFor("the balance") { total.text.toString() == "12.500 Matic" }

        TestApp.setBalance(wallet.address, BigInteger("3250000000000000000"))
        main.findViewById<QMUIPullRefreshLayout>(R.id.pull_to_refresh).setToRefreshDirectly()
        TestApp.waitFor("the new balance") { total.text.toString() == "3.250 Matic" }
    }
}
