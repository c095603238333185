/*
 * Robolectric tests of adding a token on MAIN against the app's server of stubs.
 * TokenSelectActivity lists tokens, and TokenSearchActivity looks a contract address up, finishes
 * on success and stores one Balances row for the token. Tapping the listed token deselects it and
 * removes that row. A repeat search adds nothing, and an unknown address leaves the screen open
 * with only ETH stored.
 */
package com.drataro.mch

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView

import com.drataro.mch.db.Balances
import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.ui.activity.TokenSearchActivity
import com.drataro.mch.ui.activity.TokenSelectActivity
import com.drataro.mch.ui.model.Token
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J25: the token list on MAIN, and the search of a token by its contract address on the app's server.
 */
@RunWith(RobolectricTestRunner::class)
class TokenTest {

    @Before
    fun setUp() {
        TestApp.reset()
        // Set after reset, which leaves Matic, and before the wallet and screens are made, so all
        // of them run on MAIN.
        GethUtil.changeGethNet(GethNet.MAIN)
        TestApp.newWallet()
    }

    @Test
    fun aTokenFoundByItsAddressIsListedSelectedAndATapDeselectsIt() {
        val select = Robolectric.buildActivity(TokenSelectActivity::class.java).setup()
        val list = select.get().findViewById<ListView>(R.id.list_view_tokens_add)
        assertEquals(0, list.adapter.count)

        select.get().findViewById<View>(R.id.topbar_right_change_button).performClick()
        // A lowercased address is searched first; the repeat search later uses the original casing
        // and still finds the same token.
        val search = search(shadowOf(select.get()).nextStartedActivity, SendTest.TOKEN.lowercase())
        TestApp.waitFor("the token") { search.isFinishing }
        assertEquals("search token success", ShadowToast.getTextOfLatestToast())
        // The search ran in its own activity, so the list only shows the new token after the
        // select screen is paused and resumed.
        select.pause().resume()

        val token = list.adapter.getItem(0) as Token
        assertEquals(listOf("DTT"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as Token).symbol })
        assertTrue(token.selected)
        assertEquals(1, balances("DTT"))

        // The same token again changes nothing.
        val again = search(shadowOf(select.get()).nextStartedActivity ?: Intent(select.get(), TokenSearchActivity::class.java), SendTest.TOKEN)
        // Falls back to a plain intent when the select screen has no unread start left, as the
        // search can be started on its own.
        TestApp.waitFor("the token again") { again.isFinishing }
        assertEquals(1, balances("DTT"))
        // The ETH row count is checked too, to show the repeat search added no rows of any symbol.
        assertEquals(1, balances("ETH"))

        // The click toggles the same Token object the adapter returned, so token's selected flag
        // reflects it.
        shadowOf(list).performItemClick(0)
        assertFalse(token.selected)
        assertEquals(0, balances("DTT"))
    }

    @Test
    fun anUnknownAddressSaysSo() {
        // A null intent starts the search screen on its own; the address names no token the server
        // knows.
        val search = search(null, "0x0000000000000000000000000000000000000001")

        TestApp.waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "search token failed" }
        // On failure the screen stays open so the address can be corrected, and no token beyond
        // ETH is stored.
        assertFalse(search.isFinishing)
        assertEquals(listOf("ETH"), RealmHelper.getInstance().findAllToken().map(TokenMasterData::symbol))
    }

    private fun search(intent: Intent?, address: String): TokenSearchActivity {
        val search = Robolectric.buildActivity(TokenSearchActivity::class.java, intent).setup().get()
        search.findViewById<EditText>(R.id.token_address).setText(address)
        search.findViewById<View>(R.id.search_button).performClick()
        return search
    }

    /**
     * Counts Balances rows of every account by the linked market's symbol; count() gives a Long,
     * turned to Int to compare with the literals.
     */
    private fun balances(symbol: String) =
        RealmHelper.getInstance().realm.where(Balances::class.java).equalTo("markets.symbol", symbol).count().toInt()
}
