/*
 * Drives MainActivity and AdPageActivity under Robolectric and checks what the user sees. Tab
 * clicks move the ViewPager and dim the other tab labels. Back presses go through the game page's
 * web history before going home. The foreground flag in UIUtils follows activity starts and stops,
 * a toast asked for on a worker thread shows once the main looper runs, and the ad page pads its
 * play count. Each test begins from TestApp.reset(), so wallets, stored settings and GethUtil
 * state do not carry from one test into the next.
 */
package com.drataro.mch

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.drataro.mch.ui.activity.AdPageActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The main screen's tabs (J8), the foreground flag and toasts (J27), and the ad page (J28).
 */
@RunWith(RobolectricTestRunner::class)
class MainTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun tabClicksSwitchThePageAndDimTheOthers() {
        TestApp.newWallet()
        // setup() takes the activity through create, start and resume, so the fragments in the
        // pager exist when the test looks up their views.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vpContent)
        // The labels are listed in page order, so label index i belongs to page i in the alpha
        // check below.
        val labels = listOf(R.id.tabbar3_text, R.id.tabbar1_text, R.id.tabbar6_text).map { main.findViewById<TextView>(it) }
        // The pager opens on page 1, the game page, before any tab is clicked.
        assertEquals(1, pager.currentItem)

        // Each pair is a tab and the page index its click must select; the last pair goes back to
        // the starting page.
        for ((tab, page) in listOf(R.id.llAsset to 0, R.id.llOpensea to 2, R.id.llGame to 1)) {
            main.findViewById<View>(tab).performClick()
            assertEquals(page, pager.currentItem)
            // The chosen tab's label is fully opaque and every other one sits at 150/255, about
            // 0.588; the 0.001 tolerance absorbs float rounding.
            labels.forEachIndexed { i, label -> assertEquals(if (i == page) 1.0f else 150 / 255.0f, label.alpha, 0.001f) }
        }
        // The OpenSea page loads when its tab is first chosen.
        assertEquals(main.getString(R.string.opensea_url), shadowOf(main.openseaFragment.mWebView).lastLoadedUrl)
    }

    @Test
    fun backGoesThroughTheGamePagesHistoryFirst() {
        TestApp.newWallet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val game = main.dappsFragment
        val web = shadowOf(game.mWebView)
        // The shadow web view keeps no history: each page shown goes into it as a WebView does.
        web.pushEntryToHistory(web.lastLoadedUrl)
        val bar = game.view!!.findViewById<EditText>(R.id.dapps_url)
        bar.setText("localhost:8081/dapp")
        bar.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://localhost:8081/dapp", web.lastLoadedUrl)
        web.pushEntryToHistory(web.lastLoadedUrl)

        // With a page to go back to, back calls goBack on the web view once and starts no
        // activity.
        main.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertNull(shadowOf(main).nextStartedActivity)

        // The second back starts the home screen intent.
        main.onBackPressed()
        val home = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun theForegroundFlagTurnsOffOnlyWhenTheLastStartedActivityStops() {
        // Two activities are started and resumed, so the flag has two started activities to
        // follow.
        val first = Robolectric.buildActivity(AdPageActivity::class.java).setup()
        val second = Robolectric.buildActivity(AdPageActivity::class.java).setup()

        // Stopping only one of them leaves the app in the foreground.
        first.pause().stop()
        assertTrue(UIUtils.isForeground)
        second.pause().stop()
        assertFalse(UIUtils.isForeground)
        // Starting the stopped one again sets the flag back to true.
        second.start()
        assertTrue(UIUtils.isForeground)
    }

    @Test
    fun aToastAskedForOnAnotherThreadShowsOnTheMainThread() {
        val worker = Thread { UIUtils.showToastSafely("from a worker") }
        worker.start()
        // join() waits until the worker has asked for the toast, so the toast can only be waiting
        // on the main looper.
        worker.join()

        // Running the main looper's queued work is what shows the toast, and exactly one toast
        // must result.
        TestApp.idle()
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast())
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).shownToasts.size)
    }

    @Test
    fun theAdPageShowsThePlayCountInFourDigits() {
        // Set before the activity is built, so the count is read during setup; 7 must show as
        // "0007".
        GethUtil.currentAdCount = 7

        val ad = Robolectric.buildActivity(AdPageActivity::class.java).setup().get()

        assertEquals("0007", ad.findViewById<TextView>(R.id.ad_paly_count).text.toString())
        assertEquals(ad.getString(R.string.ad_page_title), ad.mTopBar.title.toString())
    }
}
