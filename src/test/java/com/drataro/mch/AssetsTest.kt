/*
 * Robolectric tests of MainActivity's assets tab, each starting from TestApp.reset() with a wallet
 * made through TestApp. The shown balance follows the amount TestApp sets for the address,
 * including after a pull-to-refresh. The hero and extension grids fill from the owner's assets, a
 * tap opens AssetDetailActivity, and its button opens the OpenSea page in DappsBrowserActivity.
 * With no assets the empty views show, and a refused request shows a toast. Loading is
 * asynchronous, so results are awaited with TestApp.waitFor rather than read at once.
 */
package com.drataro.mch

import android.view.View
import android.widget.GridView
import android.widget.TextView

import com.drataro.mch.ui.activity.AssetDetailActivity
import com.drataro.mch.ui.activity.DappsBrowserActivity
import com.drataro.mch.ui.activity.MainActivity
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

import java.math.BigInteger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The assets tab: J9 (balance from the node) and J10 (NFT assets from the OpenSea API).
 */
@RunWith(RobolectricTestRunner::class)
class AssetsTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun balanceComesFromTheNodeAndPullToRefreshReadsItAgain() {
        val wallet = TestApp.newWallet()
        // The raw amount 12500000000000000000 is expected to show as "12.500 Matic". The display
        // therefore divides by 10^18 and keeps three decimals.
        TestApp.setBalance(wallet.address, BigInteger("12500000000000000000"))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(wallet.address, main.findViewById<TextView>(R.id.wallet_address).text.toString())
        val total = main.findViewById<TextView>(R.id.total_balance)
        TestApp.waitFor("the balance") { total.text.toString() == "12.500 Matic" }

        TestApp.setBalance(wallet.address, BigInteger("3250000000000000000"))
        // This starts the refresh as if the user pulled. Seeing 3250000000000000000 as "3.250
        // Matic" proves the balance is read again and not kept from the first load.
        main.findViewById<QMUIPullRefreshLayout>(R.id.pull_to_refresh).setToRefreshDirectly()
        TestApp.waitFor("the new balance") { total.text.toString() == "3.250 Matic" }
    }

    @Test
    fun theGridsShowTheOwnersAssetsAndATapOpensTheDetailAndItsPage() {
        TestApp.fundedWallet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val heroes = main.findViewById<GridView>(R.id.grid_heroes)

        // The wait ends only when exactly two heroes are loaded. The extension grid is then
        // checked at once, so both lists arrive together.
        TestApp.waitFor("the assets") { heroes.adapter.count == 2 }
        assertEquals(2, main.findViewById<GridView>(R.id.grid_extensions).adapter.count)
        assertEquals(View.GONE, main.findViewById<View>(R.id.emptyView_heroes).visibility)
        // Builds item 0's view straight from the adapter and collects its texts in order: the
        // name, then the description.
        val shown = TestApp.texts(heroes.adapter.getView(0, null, heroes))
        assertEquals(listOf("Swordsman #10001", "A swordsman of the first age"), shown)

        heroes.performItemClick(null, 0, 0)
        // The tap only records the intent it starts. The detail screen is built from that intent
        // to follow the flow.
        val detail = Robolectric.buildActivity(AssetDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Swordsman #10001", detail.findViewById<TextView>(R.id.asset_name).text.toString())
        assertEquals("A swordsman of the first age", detail.findViewById<TextView>(R.id.asset_description).text.toString())
        detail.findViewById<View>(R.id.open_sea_button).performClick()
        val page = shadowOf(detail).nextStartedActivity
        assertEquals(DappsBrowserActivity::class.java.name, page.component!!.className)
        // The page is OpenSea's asset path for the contract and token 10001, with a ref parameter
        // appended.
        assertEquals("https://opensea.io/assets/matic/0xb862aec93f0169249935f82fd98e6a494f53c287/10001" +
            "?ref=0x0000000000000000000000000000000000000000", page.getStringExtra("url"))
    }

    @Test
    fun noAssetsShowTheEmptyViews() {
        TestApp.newWallet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val heroes = main.findViewById<View>(R.id.emptyView_heroes)
        // The wait is on the empty view's text, because the grid counts are 0 both before and
        // after loading. The extension view is checked only once the hero view shows its text.
        TestApp.waitFor("the empty views") { TestApp.texts(heroes).contains(main.getString(R.string.empty_heroes)) }
        assertTrue(TestApp.texts(main.findViewById(R.id.emptyView_extensions)).contains(main.getString(R.string.no_extension)))
        assertEquals(0, main.findViewById<GridView>(R.id.grid_heroes).adapter.count)
    }

    @Test
    fun aFailedAnswerShowsItsToast() {
        // With no wallet the placeholder account's address is no address, and OpenSea refuses it.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // The toast reads Robolectric's latest toast text, which must be exactly the app's failure
        // message for the asset request.
        TestApp.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "get assets url failed" }
    }
}
