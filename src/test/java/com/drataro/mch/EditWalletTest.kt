/*
 * Robolectric tests of EditWalletActivity and ChangeWalletActivity, checked through
 * GethAccountHelper, GethUtil and the Balances rows in Realm. Saving keeps the new name, and a
 * password change makes the new password open the key and the old one fail. Each rejected change
 * shows its own dialog and keeps the key. Deleting needs the password and removes the account, its
 * key and its balance rows. The screen then moves to the remaining wallet or, after the last one,
 * starts SplashMchActivity. Picking a wallet in the change list makes it the default and reopens
 * MainActivity.
 */
package com.drataro.mch

import android.view.View
import android.widget.EditText
import android.widget.ListView

import com.drataro.mch.db.Balances
import com.drataro.mch.ui.activity.ChangeWalletActivity
import com.drataro.mch.ui.activity.EditWalletActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.SplashMchActivity
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The current wallet's edit screen (J17) and the change of wallet (J18).
 */
@RunWith(RobolectricTestRunner::class)
class EditWalletTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new GethAccountHelper is built on the current application each time it is used.
     */
    private val helper get() = GethAccountHelper(app)

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun aNewNameIsSaved() {
        TestApp.newWallet()
        val edit = Robolectric.buildActivity(EditWalletActivity::class.java).setup().get()

        edit.findViewById<EditText>(R.id.wallet_name).setText("Savings")
        edit.findViewById<View>(R.id.save_button).performClick()

        // The default account's name shows the save took effect before the screen finished.
        assertEquals("Savings", helper.getDefaultAccount().name)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun aNewPasswordOpensTheKeyAndTheOldOneNoLonger() {
        val wallet = TestApp.newWallet()
        val edit = Robolectric.buildActivity(EditWalletActivity::class.java).setup().get()

        type(edit, TestApp.PASSWORD, "password2", "password2")
        edit.findViewById<View>(R.id.save_button).performClick()

        assertTrue(edit.isFinishing)
        // exportKey shows which password opens the key. The new one returns a key, and the old one
        // must throw.
        assertNotNull(GethUtil.exportKey(wallet.address, "password2"))
        assertTrue(runCatching { GethUtil.exportKey(wallet.address, TestApp.PASSWORD) }.isFailure)
    }

    @Test
    fun eachWrongPasswordChangeShowsItsDialogAndKeepsTheKey() {
        val wallet = TestApp.newWallet()
        val edit = Robolectric.buildActivity(EditWalletActivity::class.java).setup().get()
        // Each case gives the old, new and confirm passwords and the message expected. "pass2" has
        // five characters and is refused for length, while the nine-character "password2" passes,
        // so the minimum lies from 6 to 9.
        val cases = listOf(
            listOf(TestApp.PASSWORD, TestApp.PASSWORD, TestApp.PASSWORD) to R.string.same_with_the_old_password,
            listOf(TestApp.PASSWORD, "password2", "password3") to R.string.password_confirm_incorrect,
            listOf(TestApp.PASSWORD, "pass2", "pass2") to R.string.password_length_validation_message,
            listOf("wrong password", "password2", "password2") to R.string.password_incorrect
        )
        for ((passwords, message) in cases) {
            type(edit, passwords[0], passwords[1], passwords[2])
            edit.findViewById<View>(R.id.save_button).performClick()
            assertTrue(TestApp.dialogTexts().contains(app.getString(message)))
            // The dialog is dismissed so that the next case reads only its own dialog.
            TestApp.dialog()!!.dismiss()
        }
        // No case finishes the screen, and the original password still opens the key.
        assertFalse(edit.isFinishing)
        assertNotNull(GethUtil.exportKey(wallet.address, TestApp.PASSWORD))
    }

    @Test
    fun deletingNeedsThePasswordAndTheLastWalletLeadsToOnboarding() {
        val first = TestApp.newWallet("Account1")
        val second = TestApp.newWallet("Account2")
        // The current wallet here is the second one made, as the later assertion that only the
        // first remains shows.
        val (edit, dialog) = openDelete()
        val password = TestApp.viewsOf<EditText>(dialog).single()

        password.setText("wrong password")
        TestApp.click(dialog, app.getString(R.string.delete))
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.password_incorrect)))
        // A wrong password keeps both accounts.
        assertEquals(2, helper.read().size)
        password.setText(TestApp.PASSWORD)
        TestApp.click(dialog, app.getString(R.string.delete))

        assertEquals(listOf(first.address), helper.read().map { it.address })
        // The current account moves to the remaining wallet. The deleted wallet's key and Balances
        // rows are gone.
        assertEquals(first.address, GethUtil.currentAccount.address)
        assertNull(GethUtil.getAccount(second.address))
        assertEquals(0L, RealmHelper.getInstance().realm.where(Balances::class.java).equalTo("account", second.address).count())
        assertTrue(edit.isFinishing)
        // With a wallet left, the screen only finishes and starts nothing.
        assertNull(shadowOf(edit).nextStartedActivity)

        // The first wallet is now the only one, so deleting it leaves no account and starts
        // SplashMchActivity.
        val (last, lastDialog) = openDelete()
        TestApp.viewsOf<EditText>(lastDialog).single().setText(TestApp.PASSWORD)
        TestApp.click(lastDialog, app.getString(R.string.delete))
        assertFalse(helper.hasAccount())
        assertEquals(SplashMchActivity::class.java.name, shadowOf(last).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickingAnotherWalletMakesItTheDefaultAndReopensTheMainScreen() {
        val first = TestApp.newWallet("Account1")
        TestApp.newWallet("Account2")
        val change = Robolectric.buildActivity(ChangeWalletActivity::class.java).setup().get()
        val list = change.findViewById<ListView>(R.id.list_view_wallet)

        // Clicks the first wallet's row, found by its position in helper.read(). The list is taken
        // to show accounts in that order.
        shadowOf(list).performItemClick(helper.read().indexOfFirst { it.address == first.address })

        assertEquals(first.address, helper.getDefaultAccount().address)
        assertEquals(first.address, GethUtil.currentAccount.address)
        // After the switch, exactly one Balances row exists for the new current account.
        assertEquals(1L, RealmHelper.getInstance().realm.where(Balances::class.java).equalTo("account", first.address).count())
        assertEquals(MainActivity::class.java.name, shadowOf(change).nextStartedActivity.component!!.className)
        assertTrue(change.isFinishing)
    }

    /**
     * Fills the old, new and confirm password fields, leaving the name as it is.
     */
    private fun type(edit: EditWalletActivity, old: String, new: String, confirm: String) {
        edit.findViewById<EditText>(R.id.old_password).setText(old)
        edit.findViewById<EditText>(R.id.password).setText(new)
        edit.findViewById<EditText>(R.id.password_confirm).setText(confirm)
    }

    /** Opens the edit screen of the current wallet and its delete dialog. */
    private fun openDelete(): Pair<EditWalletActivity, View> {
        val edit = Robolectric.buildActivity(EditWalletActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.delete_wallet).performClick()
        // The delete button opens a dialog. Its decor view is returned so the password field and
        // buttons can be found in it by type and text.
        return edit to TestApp.dialog()!!.window!!.decorView
    }
}
