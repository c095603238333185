/*
 * Robolectric tests of the onboarding, create and import screens. Each test fills a form with type
 * and agree, clicks its button, then checks the accounts GethAccountHelper stores and the default
 * account. It also checks that GethUtil.exportKey opens the key with the typed password and which
 * activity starts next. Import tests choose a tab of ImportWalletActivity with page before finding
 * its fields. Refused input is checked by the text of the showing dialog and by nothing being
 * stored.
 */
package com.drataro.mch

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.drataro.mch.ui.activity.CreateAccountActivity
import com.drataro.mch.ui.activity.CreateWalletActivity
import com.drataro.mch.ui.activity.ImportWalletActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.SplashMchActivity
import com.drataro.mch.ui.fragment.ImportKeyStoreFragment
import com.drataro.mch.ui.fragment.ImportMnemonicFragment
import com.drataro.mch.ui.fragment.ImportPrivateKeyFragment
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethUtil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.web3j.crypto.Keys
import org.web3j.crypto.Wallet
import org.web3j.protocol.ObjectMapperFactory
import org.web3j.utils.Numeric

/**
 * A wallet to start with: onboarding (J2), creating one (J3, J4), importing one from keystore JSON
 * (J5), a private key (J6) or a mnemonic (J7).
 */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    /**
     * Getters rather than stored values, so each read takes the current test's application and a
     * new helper reading the stored settings afresh.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val helper get() = GethAccountHelper(app)

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun onboardingShowsItsPagesAndOpensCreateAndImport() {
        val splash = Robolectric.buildActivity(SplashMchActivity::class.java).setup().get()
        val pager = splash.findViewById<ViewPager>(R.id.splash_pager)

        // Each page is checked by moving the pager to it and searching its visible texts, since
        // texts skips views that are not VISIBLE.
        assertEquals(3, pager.adapter!!.count)
        for ((page, text) in listOf(R.string.splash_page1, R.string.splash_page2, R.string.splash_page3).withIndex()) {
            pager.currentItem = page
            assertTrue(TestApp.texts(pager).contains(splash.getString(text)))
        }
        // open reads the started intent right after its own click, so the second call sees only
        // the import screen.
        assertEquals(CreateAccountActivity::class.java.name, open(splash, R.id.create_account))
        assertEquals(ImportWalletActivity::class.java.name, open(splash, R.id.import_account))
    }

    @Test
    fun theFirstAccountIsCreatedOnceAllIsFilledAndBecomesTheDefault() {
        val create = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        val button = create.findViewById<View>(R.id.start_game)

        // The button stays disabled with matching passwords alone; it needs the terms box checked
        // as well.
        assertFalse(button.isEnabled)
        type(create.window.decorView, R.id.password to "password1", R.id.password_confirm to "password1")
        assertFalse(button.isEnabled)
        agree(create.window.decorView)
        assertTrue(button.isEnabled)
        button.performClick()

        // single fails unless exactly one account was stored.
        val account = helper.read().single()
        assertEquals(account, helper.getDefaultAccount())
        assertEquals("Account1", account.name)
        // A non-null export shows the new key was stored under the typed password.
        assertNotNull(GethUtil.exportKey(account.address, "password1"))
        assertEquals(MainActivity::class.java.name, shadowOf(create).nextStartedActivity.component!!.className)
        assertTrue(create.isFinishing)
    }

    @Test
    fun anotherWalletGetsTheNextNameAndBecomesTheDefault() {
        // The existing wallet is named Account1, so the form proposes Account2.
        TestApp.newWallet()
        val create = Robolectric.buildActivity(CreateWalletActivity::class.java).setup().get()
        val button = create.findViewById<View>(R.id.create_button)

        assertEquals("Account2", create.findViewById<EditText>(R.id.wallet_name).text.toString())
        assertFalse(button.isEnabled)
        type(create.window.decorView, R.id.password to "password2", R.id.password_confirm to "password2")
        agree(create.window.decorView)
        button.performClick()

        assertEquals(2, helper.read().size)
        val account = helper.getDefaultAccount()
        assertEquals("Account2", account.name)
        // Creating also sets GethUtil.currentAccount, not only the default in the settings.
        assertEquals(account, GethUtil.currentAccount)
        assertNotNull(GethUtil.exportKey(account.address, "password2"))
        assertEquals(MainActivity::class.java.name, shadowOf(create).nextStartedActivity.component!!.className)
    }

    @Test
    fun differingOrShortPasswordsShowTheirDialogsAndWriteNothing() {
        TestApp.newWallet()
        // The key count before the tries is compared at the end to show no key reached the
        // keystore.
        val keys = GethUtil.keyStore.accounts.size()
        val screens = listOf(
            Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get() to R.id.start_game,
            Robolectric.buildActivity(CreateWalletActivity::class.java).setup().get() to R.id.create_button
        )
        for ((screen, button) in screens) {
            agree(screen.window.decorView)
            // A mismatch first, then a matching 7-character password refused for its length, while
            // the 9-character ones in other tests pass.
            for ((passwords, message) in listOf(("password1" to "password2") to R.string.password_confirm_incorrect,
                                                ("pass123" to "pass123") to R.string.password_length_validation_message)) {
                type(screen.window.decorView, R.id.password to passwords.first, R.id.password_confirm to passwords.second)
                screen.findViewById<View>(button).performClick()
                assertTrue(TestApp.dialogTexts().contains(app.getString(message)))
                // Dismissed so that dialog() cannot find this one still showing after the next
                // click and pass without a new dialog.
                TestApp.dialog()!!.dismiss()
            }
        }
        // Only the wallet from newWallet remains, so neither screen stored an account.
        assertEquals(1, helper.read().size)
        assertEquals(keys, GethUtil.keyStore.accounts.size())
    }

    @Test
    fun keystoreJsonImportsItsAddress() {
        val pair = Keys.createEcKeyPair()
        // Wallet.createLight encrypts the key into keystore v3 JSON under external1, which the
        // import must then be given.
        val json = ObjectMapperFactory.getObjectMapper().writeValueAsString(Wallet.createLight("external1", pair))
        val import = Robolectric.buildActivity(ImportWalletActivity::class.java).setup().get()
        val page = page(import, ImportKeyStoreFragment::class.java, 0)
        val button = page.findViewById<View>(R.id.import_button)

        assertFalse(button.isEnabled)
        // Text before the JSON, as a copy from elsewhere brings, is left out.
        type(page, R.id.key_store to "keystore: $json", R.id.password to "external1")
        agree(page)
        button.performClick()

        val account = helper.getDefaultAccount()
        assertEquals(Keys.toChecksumAddress(Keys.getAddress(pair)), account.address)
        // An imported keystore counts as backed up, unlike newWallet's default of false.
        assertTrue(account.backup)
        assertNotNull(GethUtil.exportKey(account.address, "external1"))
        assertTrue(import.isFinishing)
    }

    @Test
    fun privateKeyImportsItsAddress() {
        val pair = Keys.createEcKeyPair()
        val import = Robolectric.buildActivity(ImportWalletActivity::class.java).setup().get()
        val page = page(import, ImportPrivateKeyFragment::class.java, 1)
        val button = page.findViewById<View>(R.id.import_button)

        assertFalse(button.isEnabled)
        // The key as 64 hex digits with no prefix, zero-padded so a key with leading zero bytes
        // keeps its length.
        type(page, R.id.private_key to Numeric.toHexStringNoPrefixZeroPadded(pair.privateKey, 64),
            R.id.password to "password1", R.id.password_confirm to "password1")
        agree(page)
        button.performClick()

        assertEquals(Keys.toChecksumAddress(Keys.getAddress(pair)), helper.getDefaultAccount().address)
        assertTrue(import.isFinishing)
    }

    @Test
    fun mnemonicImportsTheFirstAddressOfItsPath() {
        val import = Robolectric.buildActivity(ImportWalletActivity::class.java).setup().get()
        val page = page(import, ImportMnemonicFragment::class.java, 2)
        val button = page.findViewById<View>(R.id.import_button)

        assertFalse(button.isEnabled)
        type(page, R.id.private_key to "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about",
            R.id.password to "password1", R.id.password_confirm to "password1")
        agree(page)
        button.performClick()

        // This twelve-word phrase is the standard BIP-39 test phrase, and this is its first
        // address on the usual Ethereum derivation path.
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", helper.getDefaultAccount().address)
        assertTrue(import.isFinishing)
    }

    @Test
    fun aWrongPasswordADuplicateAndAnInvalidMnemonicShowTheirDialogs() {
        val pair = Keys.createEcKeyPair()
        val key = Numeric.toHexStringNoPrefixZeroPadded(pair.privateKey, 64)
        val json = ObjectMapperFactory.getObjectMapper().writeValueAsString(Wallet.createLight("external1", pair))
        val import = Robolectric.buildActivity(ImportWalletActivity::class.java).setup().get()

        val keyStore = page(import, ImportKeyStoreFragment::class.java, 0)
        // The JSON was encrypted with external1, so external2 has to be refused.
        type(keyStore, R.id.key_store to json, R.id.password to "external2")
        agree(keyStore)
        keyStore.findViewById<View>(R.id.import_button).performClick()
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.password_incorrect)))
        TestApp.dialog()!!.dismiss()
        // The refused keystore stored no account at all.
        assertFalse(helper.hasAccount())

        // The same key is stored as a wallet first, so importing it on the private-key tab is a
        // duplicate.
        TestApp.addWallet(GethUtil.importFromPrivateKey(key, "password1").address.hex)
        val privateKey = page(import, ImportPrivateKeyFragment::class.java, 1)
        type(privateKey, R.id.private_key to key, R.id.password to "password1", R.id.password_confirm to "password1")
        agree(privateKey)
        privateKey.findViewById<View>(R.id.import_button).performClick()
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.account_duplicate)))
        TestApp.dialog()!!.dismiss()

        val mnemonic = page(import, ImportMnemonicFragment::class.java, 2)
        // Three words is not a valid mnemonic length.
        type(mnemonic, R.id.private_key to "abandon abandon about", R.id.password to "password1", R.id.password_confirm to "password1")
        agree(mnemonic)
        mnemonic.findViewById<View>(R.id.import_button).performClick()
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.mnemonic_invalid)))

        // Only the wallet added before the duplicate try remains, and the import screen is still
        // open after all three refusals.
        assertEquals(1, helper.read().size)
        assertFalse(import.isFinishing)
    }

    private fun open(from: Activity, button: Int): String {
        from.findViewById<View>(button).performClick()
        return shadowOf(from).nextStartedActivity.component!!.className
    }

    /** The view of an import tab, once its page is shown. */
    private fun page(import: FragmentActivity, tab: Class<out Fragment>, index: Int): View {
        import.findViewById<ViewPager>(R.id.contentViewPager).currentItem = index
        // The looper is idled so the tab switch settles before its fragment is looked up.
        TestApp.idle()
        // Finds the one fragment of the tab's class and fails if there is none or more than one;
        // its view must exist by now.
        return import.supportFragmentManager.fragments.single { tab.isInstance(it) }.view!!
    }

    /**
     * Fields are found within the given page, which matters as the import tabs share ids such as
     * R.id.password and R.id.import_button.
     */
    private fun type(form: View, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }

    private fun agree(form: View) {
        // Checking the terms box is the last thing each form needs before its button is enabled.
        form.findViewById<CheckBox>(R.id.term_confirm).isChecked = true
    }
}
