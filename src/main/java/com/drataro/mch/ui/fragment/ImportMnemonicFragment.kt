/*
 * Imports a wallet from a typed or scanned mnemonic phrase. Each edit to the phrase, password or
 * confirmation fields, or to the terms checkbox, re-evaluates whether the import button is enabled
 * and how opaque it is drawn. On click, the phrase is validated and the passwords are compared and
 * length-checked. A key is then derived from the phrase and imported with the password, and the
 * address is stored as a new account unless it already exists, after which the hosting activity
 * finishes.
 */
package com.drataro.mch.ui.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import com.google.zxing.integration.android.IntentIntegrator
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drataro.mch.R
import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.activity.ImportWalletActivity
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BaseFragment
import com.drataro.mch.ui.presenter.CommonPresenter
import com.drataro.mch.ui.view.ICommonAtView
import com.drataro.mch.ui.view.QrEditText
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils
import org.bitcoinj.crypto.HDUtils
import org.bitcoinj.wallet.DeterministicKeyChain
import org.bitcoinj.wallet.DeterministicSeed
import org.web3j.crypto.MnemonicUtils
import org.web3j.utils.Numeric

class ImportMnemonicFragment : BaseFragment<ICommonAtView, CommonPresenter>(), ICommonAtView {

    @BindView(R.id.private_key)
    internal lateinit var mEtMnemonic: QrEditText

    @BindView(R.id.password)
    internal lateinit var mEtPassword: EditText

    @BindView(R.id.password_confirm)
    internal lateinit var mEtPasswordConfirm: EditText

    @BindView(R.id.term_confirm)
    internal lateinit var mCbTermConfirm: CheckBox

    @BindView(R.id.term_info)
    internal lateinit var mTvTermInfo: TextView

    @BindView(R.id.import_button)
    internal lateinit var mBtnImport: QMUIRoundButton


    /**
     * Set once an account is stored and reset in initData, so repeat clicks before the activity
     * closes do not import twice.
     */
    private var imported = false

    /**
     * Builds a new watcher on each call, so each field gets its own instance; only onTextChanged
     * acts.
     */
    private fun getTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                changeButtonEnable()
            }

        }
    }

    override fun createPresenter(): CommonPresenter = CommonPresenter(activity as BaseActivity<*, *>)

    override fun provideContentViewId(): Int = R.layout.fragment_import_wallet_by_mnemonic
    override fun init() {

    }

    override fun initData() {
        imported = false
    }

    override fun initView(rootView: View) {
        // mutate() gives this button its own drawable, so the alpha change stays off other views
        // sharing the background; 100 of 255 shows it faded until the fields are filled.
        val mnemonicButtonBack = mBtnImport.background.mutate()
        mnemonicButtonBack.alpha = 100
    }

    override fun initListener() {
        mBtnImport.setOnClickListener { importWallet() }
        mEtMnemonic.addTextChangedListener(getTextWatcher())

        mEtPassword.addTextChangedListener(getTextWatcher())
        mEtPasswordConfirm.addTextChangedListener(getTextWatcher())

        mCbTermConfirm.setOnCheckedChangeListener { buttonView, isChecked -> changeButtonEnable() }

        mTvTermInfo.setOnClickListener {
            (activity as ImportWalletActivity).jumpToWebViewActivity(getString(R.string.termsUrl),getString(R.string.terms_of_service))
        }
    }

    /**
     * Enabled only when all three fields hold non-whitespace text and the box is checked; a
     * password of only spaces counts as blank and keeps the button disabled at alpha 100.
     */
    private fun changeButtonEnable() {
        if (mEtMnemonic.text.toString().isBlank() || mEtPassword.text.toString().isBlank()
                || mEtPasswordConfirm.text.toString().isBlank() || !mCbTermConfirm.isChecked) {
            mBtnImport.isEnabled = false
            val mnemonicButtonBack = mBtnImport.background.mutate()
            mnemonicButtonBack.alpha = 100
        } else {
            mBtnImport.isEnabled = true
            val mnemonicButtonBack = mBtnImport.background.mutate()
            mnemonicButtonBack.alpha = 255
        }
    }

    private fun importWallet() {
        // The phrase is checked before the imported flag, so an invalid phrase still shows its
        // dialog after a successful import.
        if (!checkMnemonic()) {
            return
        }
        if (imported) {
            return
        }
        val mnemonic = mEtMnemonic.text.toString().trim()
        val password = mEtPassword.text.toString().trim()
        val passwordConfirm = mEtPasswordConfirm.text.toString().trim()
        // Both values are trimmed first, so "pass1234 " matches "pass1234", and the 8-character
        // minimum below counts characters after trimming.
        if (password != passwordConfirm) {
            UIUtils.showPasswordConfirmIncorrectDialog(context!!)
            return
        }
        if (password.length < 8) {
            UIUtils.showPasswordLengthNotEnoughDialog(context!!)
            return
        }
        try {
            val walletCreationTime = 1409478661
            // A null seed with the phrase makes bitcoinj compute the seed from the words and the
            // empty passphrase; the creation time is stored with the seed.
            val seed = DeterministicSeed(mnemonic, null, "", walletCreationTime.toLong())

            val keyChain = DeterministicKeyChain.builder().seed(seed).build()
            // A BIP-44 path with coin type 60, first account, external chain and index 0; H marks
            // hardened steps.
            val derivationPath = "M/44H/60H/0H/0/0"

            // Passing true lets the key chain create the intermediate keys on the path if they do
            // not exist yet.
            val key = keyChain.getKeyByPath(HDUtils.parsePath(derivationPath), true)
            // Padding to 32 bytes keeps leading zero bytes, so a small private key still gives a
            // full 64-digit hex string.
            val account = GethUtil.importFromPrivateKey(GethUtil.bytesToHex(Numeric.toBytesPadded(key.privKey, 32)), password)
            val address = account.address.hex
            val helper = GethAccountHelper(context!!)
            if (helper.isExist(address)) {
                UIUtils.showWalletDuplicateDialog(context!!)
            } else {
                helper.addAccount(GethAccount(helper.getNextAccountName(), address, false))
                imported = true

                // STATISTICS START
                (activity as BaseActivity<*, *>).logCustomEvent("importAccountFromMnemonic", mapOf("address" to address))
                // STATISTICS END

                activity!!.finish()
            }
        } catch (e: Exception) {
            // The message text is matched exactly; any other failure in derivation, import or
            // storage shows the incorrect-password dialog.
            if (e.message == "account already exists") {
                UIUtils.showWalletDuplicateDialog(context!!)
            } else {
                UIUtils.showPasswordIncorrectDialog(context!!)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Returns null for results that are not from the barcode scanner, and those go to super;
        // the isInitialized check skips results that arrive before the views are bound.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
        if (result != null) {
            if (result.contents != null && ::mEtMnemonic.isInitialized) {
                mEtMnemonic.setText(result.contents)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    private fun checkMnemonic(): Boolean {
        val mnemonic = mEtMnemonic.text.toString()

        // web3j checks the words against its word list and verifies the checksum; surrounding
        // spaces are trimmed so they do not fail it.
        val validateResult = MnemonicUtils.validateMnemonic(mnemonic.trim())
        if (!validateResult) {
            UIUtils.showMnemonicInvalidDialog(context!!)
            return false
        }
        return true
    }
}
