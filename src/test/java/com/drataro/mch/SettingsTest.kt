/*
 * Walks SettingsActivity and the choice screens it opens. Each row's click is checked through the
 * intent it starts, which open() takes from Robolectric's queue of started activities. choose()
 * builds the started screen from that intent so a pick can be made in its list. A pick must finish
 * its screen and be kept in GethUtil and in BaseHelper storage, and the settings row or the game
 * page shows it only after a pause and resume. The contact, cookie and cache rows are checked
 * through their intents and dialogs.
 */
package com.drataro.mch

import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.widget.ListView
import android.widget.TextView

import com.drataro.mch.ui.activity.ChangeCurrencyActivity
import com.drataro.mch.ui.activity.ChangeNetworkActivity
import com.drataro.mch.ui.activity.ChangeTitleBarActivity
import com.drataro.mch.ui.activity.ChangeWalletActivity
import com.drataro.mch.ui.activity.CreateWalletActivity
import com.drataro.mch.ui.activity.DappsBrowserActivity
import com.drataro.mch.ui.activity.EditWalletActivity
import com.drataro.mch.ui.activity.ImportWalletActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.SettingsActivity
import com.drataro.mch.ui.activity.WebViewActivity
import com.drataro.mch.util.BaseHelper
import com.drataro.mch.util.GethCurrency
import com.drataro.mch.util.GethUtil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Settings (J16) and the choices it opens: currency (J20) and the game title bar (J21).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun settingsShowTheWalletAndChoicesAndEachRowOpensItsScreen() {
        val wallet = TestApp.newWallet("Travel")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        assertEquals("Travel", text(settings, R.id.wallet_name))
        assertEquals(wallet.address, text(settings, R.id.wallet_account))
        // A fresh wallet shows JPY as its currency, Matic as its network and the game title bar as
        // hidden.
        assertTrue(TestApp.texts(settings.findViewById(R.id.currency)).contains("JPY - ￥"))
        assertTrue(TestApp.texts(settings.findViewById(R.id.network)).contains("Matic"))
        assertTrue(TestApp.texts(settings.findViewById(R.id.game_title_bar)).contains(app.getString(R.string.game_bar_hide)))
        assertEquals("MCH Wallet 1.0", text(settings, R.id.footer))

        // Each row is paired with the screen class its click must start, matched by class name.
        val screens = mapOf(
            R.id.current_wallet to EditWalletActivity::class.java,
            R.id.create_wallet to CreateWalletActivity::class.java,
            R.id.change_wallet to ChangeWalletActivity::class.java,
            R.id.import_wallet to ImportWalletActivity::class.java,
            R.id.network to ChangeNetworkActivity::class.java,
            R.id.currency to ChangeCurrencyActivity::class.java,
            R.id.game_title_bar to ChangeTitleBarActivity::class.java
        )
        for ((row, screen) in screens) {
            // open() takes the next started intent, so each click is checked against its own
            // intent.
            assertEquals(screen.name, open(settings, row).component!!.className)
        }
        val terms = open(settings, R.id.terms_of_service)
        assertEquals(WebViewActivity::class.java.name, terms.component!!.className)
        // The terms row opens a web view on the URL from termsUrl.
        assertEquals(app.getString(R.string.termsUrl), terms.getStringExtra("url"))
        assertEquals(DappsBrowserActivity::class.java.name, open(settings, R.id.opensea).component!!.className)
        // This row starts a view of a URI whose scheme is twitter.
        assertEquals("twitter", open(settings, R.id.twitter).data!!.scheme)
    }

    @Test
    fun contactOpensMailOrSaysThereIsNoMailApp() {
        TestApp.newWallet()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        // With no activity checking yet, the first click starts an ACTION_SENDTO intent on a
        // mailto: URI.
        val mail = open(settings, R.id.contact_us)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves an intent, so the second click takes the no-mail path and shows its dialog.
        shadowOf(app).checkActivities(true)
        settings.findViewById<View>(R.id.contact_us).performClick()
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.mail_services_unavailable)))
    }

    @Test
    fun cookiesAreClearedOnlyAfterConfirmingAndCacheClearSaysDone() {
        TestApp.newWallet()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val cookies = CookieManager.getInstance()
        // A cookie set before the click shows whether the clear ran.
        cookies.setCookie("https://game.example", "session=1")

        settings.findViewById<View>(R.id.cookie_clear).performClick()
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.confirm_msg)))
        // Before the delete button is pressed, the cookie is still there.
        assertEquals("session=1", cookies.getCookie("https://game.example"))
        TestApp.clickInDialog(app.getString(R.string.delete))
        // After confirming, the cookie is gone and a done dialog follows.
        assertNull(cookies.getCookie("https://game.example"))
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.done)))
        TestApp.dialog()!!.dismiss()

        // The cache row shows done at once, with no confirmation step.
        settings.findViewById<View>(R.id.cache_clear).performClick()
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.done)))
    }

    @Test
    fun aCurrencyChoiceIsKeptAndShownOnReturn() {
        TestApp.newWallet()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()

        val choose = choose(settings, R.id.currency, ChangeCurrencyActivity::class.java)
        val list = choose.findViewById<ListView>(R.id.list_view_network)
        // There are four currency rows, and for a fresh wallet only the second is marked as the
        // current choice.
        assertEquals(listOf(false, true, false, false), (0 until list.childCount).map { marked(list.getChildAt(it)) })
        // Row positions follow GethCurrency's order, so the USD ordinal is the USD row.
        shadowOf(list).performItemClick(GethCurrency.USD.ordinal)

        assertTrue(choose.isFinishing)
        assertEquals(GethCurrency.USD, GethUtil.currentGethCurrency)
        assertEquals("USD", BaseHelper(app).read(BaseHelper.CURRENCY, ""))
        // The settings screen reads the choice again on resume, so pause and resume make it show
        // USD.
        settings.pause().resume()
        assertTrue(TestApp.texts(settings.get().findViewById(R.id.currency)).contains("USD - $"))
    }

    @Test
    fun showingTheGameTitleBarIsKeptAndTheGamePageFollowsOnResume() {
        TestApp.newWallet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The bar view is taken once here, and this same view is checked after the setting
        // changes.
        val bar = main.get().dappsFragment.view!!.findViewById<View>(R.id.game_title_bar)
        assertEquals(View.GONE, bar.visibility)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()

        val choose = choose(settings, R.id.game_title_bar, ChangeTitleBarActivity::class.java)
        // Row 0 of the title bar list is the shown choice, which is stored as "true".
        shadowOf(choose.findViewById<ListView>(R.id.list_view_network)).performItemClick(0)

        assertTrue(choose.isFinishing)
        assertEquals("true", BaseHelper(app).read(BaseHelper.GAME_TITLE_BAR, ""))
        settings.pause().resume()
        assertTrue(TestApp.texts(settings.get().findViewById(R.id.game_title_bar)).contains(app.getString(R.string.game_bar_show)))
        // MainActivity is paused and resumed so the game page reads the setting again.
        main.pause().resume()
        assertEquals(View.VISIBLE, bar.visibility)
    }

    private fun text(settings: SettingsActivity, id: Int) = settings.findViewById<TextView>(id).text.toString()

    /** Taps a row and gives the intent it starts. */
    private fun open(settings: SettingsActivity, row: Int): Intent {
        // nextStartedActivity takes the intent off Robolectric's queue and gives null if the click
        // started nothing.
        settings.findViewById<View>(row).performClick()
        return shadowOf(settings).nextStartedActivity
    }

    /**
     * Taps the row in the settings activity, then builds the started screen with that same intent
     * and takes it through create to resume.
     */
    private fun <T : android.app.Activity> choose(settings: ActivityController<SettingsActivity>, row: Int, screen: Class<T>): T =
        Robolectric.buildActivity(screen, open(settings.get(), row)).setup().get()

    /** Whether a choice row shows its mark. */
    private fun marked(row: View) = TestApp.viewsOf<android.widget.ImageView>(row).single().visibility == View.VISIBLE
}
