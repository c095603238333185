/*
 * Robolectric tests of launch routing. On a fresh install WelcomeActivity hands off to
 * SplashMchActivity and finishes. With a stored wallet it goes straight to MainActivity and first
 * stores an ETH Balances row for that account. MainActivity then shows three pager pages and opens
 * on the middle one.
 */
package com.drataro.mch

import com.drataro.mch.db.Balances
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.SplashMchActivity
import com.drataro.mch.ui.activity.WelcomeActivity
import com.drataro.mch.ui.fragment.AssetFragment
import com.drataro.mch.ui.fragment.MCHFragment
import com.drataro.mch.util.RealmHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J1: the launcher opens onboarding on a fresh install and the main screen once a wallet is stored.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun freshInstallOpensOnboarding() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        // nextStartedActivity removes the intent it returns, so each read sees only the next start
        // not yet read.
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(SplashMchActivity::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)

        // Feeding the splash the intent Welcome sent replays onboarding as the app launches it;
        // starting nothing shows the splash waits for the user's choice.
        val splash = Robolectric.buildActivity(SplashMchActivity::class.java, next).setup().get()
        assertTrue(shadowOf(splash).nextStartedActivity == null)
    }

    @Test
    fun storedWalletGetsMarketsAndMainScreen() {
        val address = TestApp.storedWallet()

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The Balances row already exists when only WelcomeActivity has run, so the launch path
        // writes it before MainActivity is built.
        val realm = RealmHelper.getInstance().realm
        val balances = realm.where(Balances::class.java).equalTo("account", address).findAll()
        assertEquals(1, balances.size)
        // markets is the linked market row, and ETH is the only one the launch seeds for the
        // account.
        assertEquals("ETH", balances[0].markets.symbol)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val pages = main.mVpContent.adapter!!
        assertEquals(3, pages.count)
        val adapter = pages as androidx.fragment.app.FragmentPagerAdapter
        assertTrue(adapter.getItem(0) is AssetFragment)
        // The identity checks show the adapter returns the fragment instances MainActivity holds,
        // not new ones made per call.
        assertTrue(adapter.getItem(1) === main.dappsFragment)
        assertTrue(adapter.getItem(2) === main.openseaFragment)
        // The screen opens on page 1, the dapps page, not on the assets tab at 0.
        assertEquals(1, main.mVpContent.currentItem)
    }
}
