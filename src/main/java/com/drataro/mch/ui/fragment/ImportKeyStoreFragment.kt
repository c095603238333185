/*
 * Imports a wallet from keystore text and a password entered in this fragment. Both text fields
 * and the terms checkbox call changeButtonEnable, which enables and brightens the import button
 * only when all three inputs are filled. A click runs importWallet: it cuts the keystore text down
 * to its JSON part, decrypts it through GethUtil, and rejects an address GethAccountHelper already
 * holds. It then stores the new account, logs tracking events and closes the activity. A QR scan
 * result that comes back through onActivityResult fills the keystore field.
 */
package com.drataro.mch.ui.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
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
import com.drataro.mch.util.AppsFlyerUtil
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

class ImportKeyStoreFragment : BaseFragment<ICommonAtView, CommonPresenter>(), ICommonAtView {

    @BindView(R.id.import_button)
    internal lateinit var mBtnImport: QMUIRoundButton

    @BindView(R.id.key_store)
    internal lateinit var mEtKeyStore: QrEditText

    @BindView(R.id.password)
    internal lateinit var mEtPassword: EditText

    @BindView(R.id.term_confirm)
    internal lateinit var mCbTermConfirm: CheckBox

    @BindView(R.id.term_info)
    internal lateinit var mTvTermInfo: TextView


    /**
     * Set true only after a successful import and reset in initData; importWallet returns early
     * while it is true, so another tap after success does nothing.
     */
    private var imported: Boolean = false

    /**
     * This is a getter, so each read builds a new watcher; the two text fields get separate
     * instances that both call changeButtonEnable.
     */
    private val textWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                changeButtonEnable()
            }
        }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(activity as BaseActivity<*, *>)
    }

    override fun provideContentViewId(): Int {
        return R.layout.fragment_import_wallet_by_key_store
    }

    override fun init() {}

    override fun initData() {
        imported = false
    }

    /**
     * Alpha 100 out of 255 dims the button until the inputs are valid; mutate keeps the change
     * from reaching other views that share the same drawable.
     */
    override fun initView(rootView: View) {
        // Set import-button semi-transparent
        val background = mBtnImport.background.mutate()
        background.alpha = 100
    }

    override fun initListener() {
        mBtnImport.setOnClickListener {
            importWallet()
        }
        mEtKeyStore.addTextChangedListener(textWatcher)
        mEtPassword.addTextChangedListener(textWatcher)
        mCbTermConfirm.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            run {
                changeButtonEnable()
            }
        }
        mTvTermInfo.setOnClickListener {
            (activity as ImportWalletActivity).jumpToWebViewActivity(
                getString(R.string.termsUrl),
                getString(R.string.terms_of_service)
            )
        }
    }

    private fun changeButtonEnable() {
        val background = mBtnImport.background.mutate()

        // All three must hold: a non-blank keystore, a non-blank password and a checked terms box;
        // otherwise the button is disabled and dimmed back to alpha 100.
        if (mEtKeyStore.text.toString().isNotBlank() &&
            mEtPassword.text.toString().isNotBlank() &&
            mCbTermConfirm.isChecked
        ) {
            mBtnImport.isEnabled = true
            background.alpha = 255
        } else {
            mBtnImport.isEnabled = false
            background.alpha = 100
        }
    }

    private fun importWallet() {
        if (!checkWalletName()) {
            return
        }

        if (this.imported) {
            return
        }

        // For example, "keystore: {\"version\":3...}" has its first '{' at index 10, so
        // substring(10) keeps only the JSON; text with no brace passes through unchanged.
        val keyStoreValue: String
        val keyStore = mEtKeyStore.text.toString().trim()
        if (keyStore.startsWith("{")) {
            keyStoreValue = keyStore

        } else if (keyStore.contains('{')) {
            // Drop any leading text before the JSON keystore
            val start = keyStore.indexOf('{')
            keyStoreValue = keyStore.substring(start)

        } else {
            keyStoreValue = keyStore
        }

        val password = mEtPassword.text.toString().trim()

        try {
            val account = GethUtil.importFromKeyStore(keyStoreValue, password)
            val address = account.address.hex

            val helper = GethAccountHelper(context!!)
            // If the address is already stored, a dialog is shown and nothing is added, so
            // imported stays false and the user can retry.
            if (helper.isExist(address)) {
                UIUtils.showWalletDuplicateDialog(context!!)

                return
            }
            // The account name comes from the helper's next-name sequence, not from user input.
            val accountName = helper.getNextAccountName()
            helper.addAccount(GethAccount(accountName, address, false, true))

            val eventValue = HashMap<String, Any>()
            eventValue["af_registration_method"] = "import_key_store"
            AppsFlyerUtil.trackEvent(
                context!!,
                "af_complete_registration",
                eventValue
            )
            imported = true

            (activity as BaseActivity<*, *>).logCustomEvent("importAccountFromKeyStore", mapOf("address" to address))

            activity!!.finish()

        } catch (e: Exception) {

            // Only an exception whose message is exactly "account already exists" gets the
            // duplicate dialog; any other exception in the try block shows the password-incorrect
            // dialog.
            if (e.message == "account already exists") {
                UIUtils.showWalletDuplicateDialog(context!!)
            } else {
                UIUtils.showPasswordIncorrectDialog(context!!)
            }
            return
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results that are not a scan, and those go to super;
        // a scan with null contents leaves the field as it is.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents != null) {
                // Skips the write when the field is not yet bound, which would otherwise throw
                // UninitializedPropertyAccessException.
                if (this::mEtKeyStore.isInitialized) {
                    mEtKeyStore.setText(result.contents)

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Checks only the keystore field; the password is checked only through the button state in
     * changeButtonEnable.
     */
    private fun checkWalletName(): Boolean {
        return !mEtKeyStore.text.toString().isBlank()
    }


}
