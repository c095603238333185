/*
 * Lets the user create a new wallet. The name field starts with a suggested name. The create
 * button is enabled and fully opaque only while the name and both password fields are non-blank
 * and the terms box is checked; the text watchers and the checkbox listener all go through
 * changeButtonEnable to keep this up to date. On click, createWallet checks the inputs again,
 * creates a keystore account, stores it as the default account, logs events and opens
 * MainActivity.
 */
package com.drataro.mch.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drataro.mch.R
import com.drataro.mch.app.base.BaseApp
import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.presenter.CreateWalletAtPresenter
import com.drataro.mch.ui.view.ICreateWalletAtView
import com.drataro.mch.util.AppsFlyerUtil
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

import java.util.HashMap

class CreateWalletActivity : BaseActivity<ICreateWalletAtView, CreateWalletAtPresenter>() {


    @BindView(R.id.wallet_name)
    lateinit var mEtWalletName: EditText
    @BindView(R.id.password)
    lateinit var mEtPassword: EditText
    @BindView(R.id.password_confirm)
    lateinit var mEtPasswordConfirm: EditText
    @BindView(R.id.term_confirm)
    lateinit var mCbTermConfirm: CheckBox
    @BindView(R.id.create_button)
    lateinit var mBtnCreate: QMUIRoundButton
    @BindView(R.id.term_info)
    lateinit var mTvTermInfo: TextView

    // Guards against creating a second wallet on repeated clicks
    private var isCreated: Boolean = false

    override fun provideContentViewId(): Int = R.layout.activity_create_wallet

    override fun createPresenter(): CreateWalletAtPresenter = CreateWalletAtPresenter(this)

    override fun initView() {
        setToolbarTitle(R.string.create_wallet)
        // mutate() gives this button its own drawable state, so changing alpha does not affect
        // other views that share the drawable. Alpha 100 of 255 is the same dimmed look
        // changeButtonEnable uses for the disabled state.
        val backgroundDrawable = mBtnCreate.background.mutate()
        backgroundDrawable.alpha = 100

        val accountHelper = GethAccountHelper(this)
        // The suggested name is only a starting value and the user can still edit it.
        val name = accountHelper.getNextAccountName()
        mEtWalletName.setText(name)
    }

    override fun initListener() {
        mBtnCreate.setOnClickListener { createWallet() }
        // Each field gets its own watcher instance, and only onTextChanged reacts to edits.
        mEtWalletName.addTextChangedListener(getTextWatcher())
        mEtPassword.addTextChangedListener(getTextWatcher())
        mEtPasswordConfirm.addTextChangedListener(getTextWatcher())
        mCbTermConfirm.setOnCheckedChangeListener { _, _ -> changeButtonEnable() }
        mTvTermInfo.setOnClickListener { jumpToWebViewActivity(getString(R.string.termsUrl), getString(R.string.terms_of_service)) }
    }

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

    /**
     * Whitespace-only text counts as blank, so a password of "   " keeps the button disabled and
     * dimmed.
     */
    private fun changeButtonEnable() {
        if (!mEtWalletName.text.toString().isBlank() && !mEtPassword.text.toString().isBlank()
                && !mEtPasswordConfirm.text.toString().isBlank() && mCbTermConfirm.isChecked) {
            mBtnCreate.isEnabled = true
            val backgroundDrawable = mBtnCreate.background.mutate()
            backgroundDrawable.alpha = 255
        } else {
            mBtnCreate.isEnabled = false
            val backgroundDrawable = mBtnCreate.background.mutate()
            backgroundDrawable.alpha = 100
        }
    }

    private fun createWallet() {
        // Blank fields are checked before the isCreated flag is read.
        if (!checkWalletName() || !checkPassword()) {
            return
        }

        if (isCreated) {
            return
        }

        val name: String = mEtWalletName.text.toString().trim()
        // Both passwords are trimmed before they are compared and measured. For example, "
        // abcdefg " becomes 7 characters and opens the length dialog.
        val pwd: String = mEtPassword.text.toString().trim()
        val pwdConfirm: String = mEtPasswordConfirm.text.toString().trim()


        // A mismatch is reported before length, so only one dialog shows per click.
        if (pwd != pwdConfirm) {
            UIUtils.showPasswordConfirmIncorrectDialog(this)
            return
        }
        if (pwd.length < 8) {
            UIUtils.showPasswordLengthNotEnoughDialog(this)
            return
        }


        // The new account is encrypted with the trimmed password. Its hex address becomes the
        // stored identifier.
        val account = GethUtil.keyStore.newAccount(pwd)
        val address = account.address.hex
        val gAccount = GethAccount(name, address, false)
        var isFromOutside = false
        val context = this
        val helper = GethAccountHelper(context)
        // hasAccount() is called before addAccount(), so it shows whether any account existed
        // before this one.
        if (helper.hasAccount()) {
            isFromOutside = true
        }
        helper.addAccount(gAccount)
        helper.setDefaultAccount(gAccount)
        val map = HashMap<String, Any>().apply {
            put("af_registration_method", "create_wallet")
        }
        AppsFlyerUtil.trackEvent(context, "af_complete_registration", map)
        // The flag is set only after the account is stored. The validation returns above leave it
        // false, so the user can fix the input and try again.
        isCreated = true
        GethUtil.checkAndInitMarkets(this)
        logCustomEvent("createAccount", mapOf("address" to address))
        if (isFromOutside) {
            // When earlier accounts exist, every other activity is finished. finish() below then
            // closes this screen too, so MainActivity is left on its own.
            BaseApp.finishActivitiesExcept(javaClass)
        }
        jumpToActivity(MainActivity::class.java)
        finish()
    }

    private fun checkWalletName(): Boolean {
        return !mEtWalletName.text.toString().isBlank()
    }

    /**
     * This only checks that both fields are non-blank after trimming. The match and the minimum
     * length are checked in createWallet.
     */
    private fun checkPassword(): Boolean {
        val pwd: String = mEtPassword.text.toString().trim()
        val pwdConfirm: String = mEtPasswordConfirm.text.toString().trim()
        return !pwd.isBlank() && !pwdConfirm.isBlank()
    }
}
