/*
 * Robolectric tests of DappsBrowserActivity, the game tab's web view in MainActivity, and
 * WebViewActivity. No page is rendered. Instead, fetch calls the web view client's
 * shouldInterceptRequest directly and reads the body it returns, which is how the tests see the
 * injected provider script and the cookies the client keeps. The page's requests are made by
 * calling the DappToJs object registered as "trust" directly. Their answers are read as the last
 * JavaScript the wallet evaluated in the page, with dialogs driven through TestApp. Signatures are
 * checked by recovering the signer's address from them, not by comparing bytes.
 */
package com.drataro.mch

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.drataro.mch.db.Transactions
import com.drataro.mch.network.DappToJs
import com.drataro.mch.ui.activity.DappsBrowserActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.SendActivity
import com.drataro.mch.ui.activity.WebViewActivity
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.RealmHelper
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer

import java.math.BigInteger
import java.net.InetSocketAddress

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
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.crypto.StructuredDataEncoder
import org.web3j.utils.Numeric

/**
 * The dapp browser (J22), the page's requests to the wallet (J23) and the plain web page (J24),
 * against the server and node stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class DappTest {

    /**
     * This is a getter, so each use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun theBrowserInjectsTheProviderIntoThePageAndBookmarksIt() {
        val wallet = TestApp.newWallet()
        val browser = open()
        val web = browser.mWebView

        val html = fetch(web, PAGE)
        // The exact constructor call the page must contain: the wallet's address, chain id 137 and
        // GethNet.Matic's rpc url.
        val init = "new window.Trust({ address: \"${wallet.address}\", chainId: 137, rpcUrl: \"${GethNet.Matic.rpcUrl}\" })"
        assertTrue(html.contains("window.Trust = Trust"))
        assertTrue(html.contains(init))
        // The scripts come before the page's own.
        assertTrue(html.indexOf(init) < html.indexOf("<title>Local Dapp</title>"))
        assertTrue(html.contains("document.getElementById(\"sign\")"))
        // The title bar takes the title extra, and the URL bar takes the url extra unchanged.
        assertEquals("Local Dapp", browser.mTopBar.title.toString())
        assertEquals(PAGE, browser.findViewById<EditText>(R.id.dapps_url).text.toString())

        val helper = RealmHelper.getInstance()
        browser.findViewById<View>(R.id.btn_bookmark).performClick()
        // The first tap stores the bookmark asynchronously, hence the wait. The second tap removes
        // it, and the removal is checked at once.
        TestApp.waitFor("the bookmark") { helper.isBookmark(PAGE) }
        browser.findViewById<View>(R.id.btn_bookmark).performClick()
        assertFalse(helper.isBookmark(PAGE))

        browser.findViewById<View>(R.id.btn_refresh).performClick()
        // Refresh reloads the page exactly once.
        assertEquals(1, shadowOf(web).reloadInvocations)
        val bar = browser.findViewById<EditText>(R.id.dapps_url)
        bar.setText("$PAGE?again")
        // The GO action on the URL bar loads the bar's text as typed.
        bar.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("$PAGE?again", shadowOf(web).lastLoadedUrl)
        browser.findViewById<View>(R.id.btn_home).performClick()
        // Home closes the browser rather than opening another screen.
        assertTrue(browser.isFinishing)
    }

    @Test
    fun theGamePageGetsTheProviderToo() {
        val wallet = TestApp.newWallet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The game tab's web view goes through the same interception and must carry the same
        // provider.
        val html = fetch(main.dappsFragment.mWebView, PAGE)

        assertTrue(html.contains("window.Trust = Trust"))
        assertTrue(html.contains("address: \"${wallet.address}\", chainId: 137"))
    }

    @Test
    fun everyCookieOfAPageIsKept() {
        TestApp.newWallet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Port 0 lets the system pick a free port. Every path gets one HTML page with two separate
        // Set-Cookie headers.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val page = "<html><head></head><body>Game</body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.responseHeaders.add("Set-Cookie", "session=1")
            exchange.responseHeaders.add("Set-Cookie", "lang=en")
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        server.start()
        try {
            val url = "http://localhost:${server.address.port}/game"
            for (web in listOf(main.dappsFragment.mWebView, open().mWebView)) {
                // Cookies are cleared for each web view, so the second check can't pass on cookies
                // the first one stored.
                CookieManager.getInstance().removeAllCookies(null)
                fetch(web, url)
                // Both cookies must be kept, not just one of the two headers. CookieManager
                // returns them joined with "; " in the order they were set.
                assertEquals("session=1; lang=en", CookieManager.getInstance().getCookie(url))
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aMessageOrTypedDataIsSignedWithThePasswordOrCancelled() {
        val wallet = TestApp.newWallet()
        val browser = open()
        val web = shadowOf(browser.mWebView)
        val trust = web.getJavascriptInterface("trust") as DappToJs

        // The id 7 must come back in the page's callback. The message is sent as hex, and the
        // dialog must show it as text.
        trust.signPersonalMessage(7, "0x48656c6c6f")
        TestApp.idle()
        assertTrue(TestApp.dialogTexts().containsAll(listOf(app.getString(R.string.SignPersonalMessage), "Hello")))
        // OK in the first dialog only leads to the password dialog. Nothing is signed yet.
        TestApp.clickInDialog(app.getString(R.string.ok))
        val dialog = TestApp.dialog()!!.window!!.decorView
        val password = TestApp.viewsOf<EditText>(dialog).single()
        password.setText("wrong password")
        TestApp.click(dialog, app.getString(R.string.ok))
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.password_incorrect)))
        // A wrong password shows its message and sends nothing to the page.
        assertNull(web.lastEvaluatedJavascript)
        password.setText(TestApp.PASSWORD)
        TestApp.click(dialog, app.getString(R.string.ok))

        // Recovering the signer from the returned signature and the personal-message hash of the
        // text proves the wallet's key signed the prefixed message.
        assertEquals(wallet.address, signer(web.lastEvaluatedJavascript, 7, Sign.getEthereumMessageHash("Hello".toByteArray())))

        trust.signPersonalMessage(8, "0x48656c6c6f")
        TestApp.idle()
        TestApp.clickInDialog(app.getString(R.string.cancel))
        // Cancel answers the page with onSignError, the same id and "cancel".
        assertEquals("onSignError(8, \"cancel\")", web.lastEvaluatedJavascript)

        // Typed data is signed by its EIP-712 hash.
        trust.signTypedMessage(9, TYPED)
        TestApp.idle()
        TestApp.clickInDialog(app.getString(R.string.ok))
        val typed = TestApp.dialog()!!.window!!.decorView
        TestApp.viewsOf<EditText>(typed).single().setText(TestApp.PASSWORD)
        TestApp.click(typed, app.getString(R.string.ok))
        // Same recovery, over the EIP-712 hash that web3j computes from the same TYPED string the
        // page sent.
        assertEquals(wallet.address, signer(web.lastEvaluatedJavascript, 9, StructuredDataEncoder(TYPED).hashStructuredData()))
    }

    /** The address whose key made the signature that the page got for the request, of the hash. */
    private fun signer(js: String, id: Int, hash: ByteArray): String {
        // The whole evaluated script must be exactly this call. The signature is 65 bytes in
        // lowercase hex, which is 130 digits.
        val signature = Regex("onSignSuccessful\\($id, \"(0x[0-9a-f]{130})\"\\)").matchEntire(js)!!.groupValues[1]
        val bytes = Numeric.hexStringToByteArray(signature)
        // r is bytes 0 to 31, s is bytes 32 to 63 and v is byte 64. The public key is recovered
        // from these and the hash.
        val key = Sign.signedMessageHashToKey(hash, Sign.SignatureData(bytes[64], bytes.copyOfRange(0, 32), bytes.copyOfRange(32, 64)))
        // The address is checksummed, because the assertions compare it with wallet.address as
        // given.
        return Keys.toChecksumAddress(Keys.getAddress(key))
    }

    @Test
    fun aTransactionRequestIsSignedInTheSendScreenAndPublishedToTheNode() {
        val wallet = TestApp.fundedWallet()
        // The balance that the send screen checks against, as the assets tab reads it.
        TestApp.waitForBalance(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        val browser = open()
        val trust = shadowOf(browser.mWebView).getJavascriptInterface("trust") as DappToJs
        val to = TestApp.newAddress()

        // The from address is sent in lowercase, so the wallet must match it to the current
        // account whatever the casing.
        trust.signTransaction(9, Gson().toJson(mapOf("from" to wallet.address.lowercase(), "to" to to,
            "value" to "0x2386f26fc10000", "nonce" to "0x0", "data" to "0x")))
        TestApp.idle()
        // The browser starts SendActivity for a result, and the request travels in that intent.
        val request = shadowOf(browser).nextStartedActivityForResult
        val send = Robolectric.buildActivity(SendActivity::class.java, request.intent).setup().get()
        // The send screen is filled from the request, here checked by its recipient.
        assertEquals(to, send.findViewById<EditText>(R.id.transaction_to).text.toString())
        send.findViewById<View>(R.id.confirm_button).performClick()
        TestApp.idle()
        val confirm = TestApp.dialog() as AlertDialog
        confirm.findViewById<EditText>(R.id.password)!!.setText(TestApp.PASSWORD)
        // Confirming with the right password sends the transaction and finishes SendActivity with
        // a result.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        assertTrue(send.isFinishing)
        // Robolectric does not pass results between activities by itself. The send screen's result
        // code and intent are therefore handed to the browser here.
        shadowOf(browser).receiveResult(request.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
        TestApp.idle()

        // On success the page gets the transaction hash, 32 bytes as 64 hex digits, under the same
        // id 9.
        val hash = Regex("onSignSuccessful\\(9, \"(0x[0-9a-f]{64})\"\\)")
            .matchEntire(shadowOf(browser.mWebView).lastEvaluatedJavascript)!!.groupValues[1]
        // The recipient's balance on TestApp's node equals the value sent.
        assertEquals(BigInteger("10000000000000000"), TestApp.balance(to))
        // The stored transaction row, found by the hash the page got, records the dapp page it
        // came from and the sender.
        val row = RealmHelper.getInstance().realm.where(Transactions::class.java).equalTo("hash", hash).findFirst()!!
        assertEquals(PAGE, row.dappURL)
        assertEquals(wallet.address, row.from)
    }

    @Test
    fun theWebPageShowsItsTitleAndLoadsItsUrl() {
        val intent = Intent(app, WebViewActivity::class.java)
            .putExtra("url", app.getString(R.string.termsUrl)).putExtra("title", "Terms")

        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        assertEquals("Terms", page.mTopBar.title.toString())
        // The web page loads the url extra unchanged.
        assertEquals(app.getString(R.string.termsUrl), shadowOf(page.mWebView).lastLoadedUrl)
    }

    private fun open(): DappsBrowserActivity {
        val intent = Intent(app, DappsBrowserActivity::class.java).putExtra("url", PAGE).putExtra("title", "Local Dapp")
        return Robolectric.buildActivity(DappsBrowserActivity::class.java, intent).setup().get()
    }

    /** The page as the web view's client hands it to the web view, for a main-frame GET. */
    private fun fetch(web: WebView, url: String): String {
        // A main-frame GET for the URL that accepts HTML. These are the only request fields the
        // client can see.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf("Accept" to "text/html")
        }
        // Throws if the client returns null, that is, if it lets the engine load the page itself.
        // Otherwise the body is read whole as text.
        return shadowOf(web).webViewClient.shouldInterceptRequest(web, request)!!.data.bufferedReader().readText()
    }

    companion object {
        /** The dapp page that the server stand-in serves. */
        const val PAGE = "http://localhost:8081/dapp"

        /**
         * Typed data with one string field in its domain and one in its message. The same string
         * goes to the wallet and to StructuredDataEncoder for recovery.
         */
        const val TYPED = """{"types":{"EIP712Domain":[{"name":"name","type":"string"}],"Greeting":[{"name":"text","type":"string"}]},""" +
            """"primaryType":"Greeting","domain":{"name":"Local Dapp"},"message":{"text":"Hello"}}"""
    }
}
