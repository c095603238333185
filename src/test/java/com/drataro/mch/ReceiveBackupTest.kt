/*
 * Exercises the receive dialog and the keystore backup through the real screens. Pressing receive
 * on a wallet with no backup first leads through a backup prompt. A wallet that is already backed
 * up gets the account dialog, whose address, QR code and copy button are read back. The backup
 * dialog rejects a wrong password. With the right password it marks the default account as backed
 * up and shows keystore JSON, which decrypts to the wallet's key and can be shared through a
 * chooser.
 */
package com.drataro.mch

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.drataro.mch.ui.activity.EditWalletActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.util.GethAccountHelper
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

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
import org.web3j.crypto.Wallet
import org.web3j.crypto.WalletFile
import org.web3j.protocol.ObjectMapperFactory

/**
 * Receive (J11) and the keystore backup (J12).
 */
@RunWith(RobolectricTestRunner::class)
class ReceiveBackupTest {

    /**
     * A getter, so each use reads the application that Robolectric sets up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun receiveAsksForABackupFirstWhenThereIsNone() {
        TestApp.newWallet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.receive_button).performClick()

        // Without a backup, the backup prompt opens in place of the account dialog.
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.backupKeystoreMessage)))
        // Confirming the prompt leads on to the backup dialog, and the account dialog is never
        // added.
        TestApp.clickInDialog(app.getString(R.string.ok))
        assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.backup_title)))
        assertNull(main.supportFragmentManager.findFragmentByTag("AccountDialogFragment"))
    }

    @Test
    fun receiveShowsTheAddressAndItsQrCodeAndCopiesIt() {
        // backup = true marks the wallet as backed up, so receive skips the prompt.
        val wallet = TestApp.newWallet(backup = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.receive_button).performClick()
        // idle() lets the dialog fragment be committed and its view built before it is looked up.
        TestApp.idle()

        val dialog = (main.supportFragmentManager.findFragmentByTag("AccountDialogFragment") as DialogFragment).view!!
        assertEquals(wallet.address, dialog.findViewById<TextView>(R.id.wallet_address).text.toString())
        val qr = (dialog.findViewById<ImageView>(R.id.address_qr_code).drawable as BitmapDrawable).bitmap
        // The bitmap's ARGB pixels are copied out so ZXing can binarize them and decode the QR
        // code, which must give back the exact address.
        val pixels = IntArray(qr.width * qr.height)
        qr.getPixels(pixels, 0, qr.width, 0, 0, qr.width, qr.height)
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals(wallet.address, read.text)
        dialog.findViewById<View>(R.id.copy_button).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(wallet.address, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aBackupWithThePasswordMarksTheWalletAndShowsItsKeystoreToShare() {
        val wallet = TestApp.newWallet()
        val edit = Robolectric.buildActivity(EditWalletActivity::class.java).setup().get()
        edit.findViewById<View>(R.id.backup_button).performClick()
        val backup = TestApp.dialog()!!
        // The backup dialog holds exactly one EditText, the password field; single() fails if it
        // has more.
        val password = TestApp.viewsOf<EditText>(backup.window!!.decorView).single()

        // An empty password and a wrong one must both show the password error and leave the
        // account not backed up.
        for (wrong in listOf("", "wrong password")) {
            password.setText(wrong)
            TestApp.click(backup.window!!.decorView, app.getString(R.string.backup))
            assertTrue(TestApp.dialogTexts().contains(app.getString(R.string.password_incorrect)))
            // The error dialog is dismissed so that the next try starts with only the backup
            // dialog open.
            TestApp.dialog()!!.dismiss()
        }
        assertFalse(GethAccountHelper(app).getDefaultAccount().backup)
        password.setText(TestApp.PASSWORD)
        TestApp.click(backup.window!!.decorView, app.getString(R.string.backup))

        assertTrue(GethAccountHelper(app).getDefaultAccount().backup)
        val info = TestApp.dialog()!!
        val json = info.findViewById<TextView>(R.id.backup_data).text.toString()
        // The shown JSON is parsed as a web3j WalletFile and decrypted with the password; the
        // key's checksum address must equal the wallet's.
        val key = Wallet.decrypt(TestApp.PASSWORD, ObjectMapperFactory.getObjectMapper().readValue(json, WalletFile::class.java))
        assertEquals(wallet.address, Keys.toChecksumAddress(Keys.getAddress(key)))
        // The dialog's backup button shares the keystore: the started intent is a chooser that
        // wraps an intent whose EXTRA_TEXT is the same JSON.
        TestApp.clickInDialog(app.getString(R.string.backup))
        val share = shadowOf(edit).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(json, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
