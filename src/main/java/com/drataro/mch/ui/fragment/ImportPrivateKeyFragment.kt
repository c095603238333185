/*
 * Imports a wallet from a typed or scanned private key, protected by a password entered twice. The
 * three text fields and the terms checkbox feed changeButtonEnable, which enables and brightens
 * the import button only when all are filled and the box is checked. A click runs importWallet,
 * which validates the passwords, derives the account, rejects addresses already stored, saves the
 * account under the next generated name and closes the activity. A QR scan result arriving in
 * onActivityResult fills the key field.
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
import com.google.zxing.integration.android.IntentResult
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

import org.ethereum.geth.Address

import java.util.HashMap

class ImportPrivateKeyFragment : BaseFragment<ICommonAtView, CommonPresenter>(), ICommonAtView {

    /**
     * Set only after a successful import and reset in initData; importWallet returns early while
     * it is true, so a second click cannot add the account twice.
     */
    private var imported = false

    @BindView(R.id.private_key)
    internal lateinit var mEtPrivateKey: QrEditText

    @BindView(R.id.password)
    internal lateinit var mEtPassword: EditText

    @BindView(R.id.password_confirm)
    internal lateinit var mEtPasswordConfirm: EditText

    @BindView(R.id.import_button)
    internal lateinit var mBtnImport: QMUIRoundButton

    @BindView(R.id.term_confirm)
    internal lateinit var mCbTermConfirm: CheckBox

    @BindView(R.id.term_info)
    internal lateinit var mTvTermInfo: TextView


    override fun init() {}

    override fun provideContentViewId(): Int {
        return R.layout.fragment_import_wallet_by_private_key
    }

    override fun initData() {
        imported = false
    }

    override fun initView(rootView: View) {
        // mutate keeps the alpha change from reaching other views that share this drawable's
        // state; 100 of 255 shows the button dimmed until changeButtonEnable runs.
        val background = mBtnImport.background.mutate()
        background.setAlpha(100)
    }

    override fun initListener() {
        mBtnImport.setOnClickListener { importWallet() }

        mEtPrivateKey.addTextChangedListener(textWatcher)
        mEtPassword.addTextChangedListener(textWatcher)
        mEtPasswordConfirm.addTextChangedListener(textWatcher)

        mCbTermConfirm.setOnCheckedChangeListener { buttonView, isChecked -> changeButtonEnable() }

        mTvTermInfo.setOnClickListener {
            (activity as ImportWalletActivity).jumpToWebViewActivity(
                getString(R.string.termsUrl),
                getString(
                    R.string.terms_of_service
                )
            )
        }
    }


    /**
     * Each read of this property builds a new watcher object, so the three fields each get their
     * own instance; only onTextChanged acts, re-evaluating the button state on every edit.
     */
    private val textWatcher: TextWatcher
        private get() = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                changeButtonEnable()

            }

            override fun afterTextChanged(s: Editable) {

            }
        }

    private fun changeButtonEnable() {
        // isNotBlank treats whitespace-only input as empty, so a key of three spaces keeps the
        // button disabled.
        if (mEtPrivateKey.text.toString().isNotBlank()
            && mEtPassword.text.toString().isNotBlank()
            && mEtPasswordConfirm.text.toString().isNotBlank()
            && mCbTermConfirm.isChecked
        ) {
            mBtnImport.isEnabled = true
            val background = mBtnImport.background.mutate()
            background.setAlpha(255)
        } else {
            mBtnImport.isEnabled = false
            val background = mBtnImport.background.mutate()
            background.setAlpha(100)
        }
    }

    private fun importWallet() {

        // checkWalletName only tests that the private key field is not blank.
        if (!checkWalletName()) {
            return
        }

        if (imported) {
            return
        }

        // The trim predicate strips leading and trailing characters up to and including space,
        // which covers control characters as well.
        val privateKey = mEtPrivateKey.text.toString().trim { it <= ' ' }
        val password = mEtPassword.text.toString().trim { it <= ' ' }
        val confirmPassword = mEtPasswordConfirm.text.toString()

        // Both passwords are compared after trimming, then the length rule is applied to the
        // trimmed value; for example "abcd123 " trims to 7 characters and gets the length dialog.
        if (password != confirmPassword.trim { it <= ' ' }) {
            UIUtils.showPasswordConfirmIncorrectDialog(context!!)
            return
        } else if (password.length < 8) {
            UIUtils.showPasswordLengthNotEnoughDialog(context!!)
            return
        } else {
            var address: Address
            try {
                // The address comes from the import call, and the stored-account check runs only
                // afterwards; a match shows the duplicate dialog and returns before any account is
                // added or the activity closes.
                address = GethUtil.importFromPrivateKey(privateKey, password).address
                val addrHex = address.hex

                val accountHelper = GethAccountHelper(context!!)
                if (accountHelper.isExist(addrHex)) {
                    UIUtils.showWalletDuplicateDialog(context!!)
                    return
                }
                val accountName: String = accountHelper.getNextAccountName()
                accountHelper.addAccount(GethAccount(accountName, addrHex, false))

                // Records a completed-registration analytics event tagged with the private-key
                // method.
                val eventValues: MutableMap<String, Any> = HashMap()
                eventValues["af_registration_method"] = "import_private_key"
                AppsFlyerUtil.trackEvent(context!!, "af_complete_registration", eventValues)

                // Set before the custom event is logged and the activity finishes, so a throw from
                // either of those still blocks a retry, while a throw from any earlier step leaves
                // a retry possible.
                imported = true

                (activity as BaseActivity<*, *>).logCustomEvent(
                    "importAccountFromPrivateKey",
                    mapOf("address" to addrHex)
                )
                activity!!.finish()
            } catch (e: Exception) {
                // The duplicate check is done on this exception message text; any other failure,
                // such as a malformed key, is shown with its own message.
                if (e.message.equals("account already exists")) {
                    UIUtils.showWalletDuplicateDialog(context!!)
                } else {
                    UIUtils.showErrorDialog(
                        context!!, e.localizedMessage
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intentData: Intent?) {
        // parseActivityResult returns null when the request code is not the scanner's, so other
        // results go to super; a non-null result with null contents means the scan was cancelled,
        // and the field is left unchanged.
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, intentData)
        if (result != null) {
            if (result.contents != null) {
                // isInitialized guards the case where the views have not been bound yet when the
                // result arrives.
                if (this::mEtPrivateKey.isInitialized) mEtPrivateKey.setText(result.contents)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intentData)
        }
    }

    private fun checkWalletName(): Boolean {
        return !mEtPrivateKey.text.toString().isBlank()
    }

    override fun createPresenter(): CommonPresenter {
        // The presenter is built from the host activity, so the fragment must be attached to a
        // BaseActivity subclass or the cast throws.
        return CommonPresenter(activity as BaseActivity<*, *>)
    }
}
