/*
 * Checks that the messaging token is registered with the server at localhost:8081. A start of
 * MainActivity with wallets but no stored token gets a token, stores it and registers it with the
 * locale, the device and the addresses. The messaging service's onNewToken stores and registers a
 * token only once a wallet exists. Registration is asynchronous, so the tests poll the server's
 * user list through user() until the expected entry appears.
 */
package com.drataro.mch

import com.drataro.mch.service.MyFirebaseMessagingService
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.UUID

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * J26: the push token is registered with the app's server together with the wallets' addresses.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun aStartWithWalletsAndNoStoredTokenRegistersTheToken() {
        // A wallet as an earlier run left it, before any token was stored.
        val address = TestApp.storedWallet()

        Robolectric.buildActivity(MainActivity::class.java).setup()

        // The token is fetched in the background, so the test waits for it to be stored before
        // looking it up on the server.
        TestApp.waitFor("the stored token") { GethUtil.readFCMToken().isNotEmpty() }
        val token = GethUtil.readFCMToken()
        TestApp.waitFor("the registration") { user(token)?.get("accounts")?.toString()?.contains(address) == true }
        val user = user(token)!!
        // The server keeps the locale as a language tag under "local" and the device string under
        // "device".
        assertEquals(UIUtils.locale.toLanguageTag(), user["local"].asString)
        assertEquals(UIUtils.deviceInfo, user["device"].asString)
        // single() requires exactly one account entry, matching the one wallet.
        assertEquals(address, user["accounts"].asJsonArray.single().asJsonObject["address"].asString)
        // A FirebaseAnalytics log line starting "event fcmToken" must have been written.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event fcmToken") })
    }

    @Test
    fun aNewTokenIsSentWithTheWalletsAndNotAtAllWithout() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val early = "token-" + UUID.randomUUID()
        service.onNewToken(early)
        // With no wallets the token is not even stored: the stored token is still the empty
        // string.
        assertEquals("", GethUtil.readFCMToken())

        val wallet = TestApp.newWallet()
        val token = "token-" + UUID.randomUUID()
        service.onNewToken(token)

        assertEquals(token, GethUtil.readFCMToken())
        TestApp.waitFor("the registration") { user(token)?.get("accounts")?.toString()?.contains(wallet.address) == true }
        // The early token never reached the server.
        assertNull(user(early))
    }

    /** The user that the server stand-in keeps for a token. */
    private fun user(token: String): JsonObject? =
        JsonParser.parseString(TestApp.get("http://localhost:8081/users")).asJsonArray
            .map { it.asJsonObject }.firstOrNull { it["uuid"].asString == token }
}
