/*
 * Creates a new wallet from a password typed twice, after the user accepts the terms. Text
 * watchers and the checkbox listener call changeButtonEnable, which enables and dims the create
 * button. A click runs createWallet, which validates the input, makes a key with GethUtil.keyStore
 * and saves it as the default account. It then reports events, refreshes the markets and moves to
 * MainActivity. onResume skips straight to MainActivity whenever an account already exists.
 */
package com.drataro.mch.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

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

class CreateAccountActivity : BaseActivity<ICreateWalletAtView, CreateWalletAtPresenter>() {

    @BindView(R.id.start_game)
    internal lateinit var mBtnCreate: Button

    @BindView(R.id.password)
    internal lateinit var mEtPassword: EditText

    @BindView(R.id.password_confirm)
    internal lateinit var mEtPasswordConfirm: EditText

    @BindView(R.id.term_info)
    internal lateinit var mTvTermInfo: TextView

    @BindView(R.id.term_confirm)
    internal lateinit var mCbTermConfirm: CheckBox

    @BindView(R.id.already_have_an_account)
    internal lateinit var mHaveAccount: TextView

    /**
     * Set only after a wallet has been created, so a second click before finish() takes effect
     * cannot make another account.
     */
    private var isCreated: Boolean = false

    override fun createPresenter(): CreateWalletAtPresenter {
        return CreateWalletAtPresenter(this)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_create_account
    }

    override fun initView() {
        mTopBar.visibility = View.GONE
        // The button starts dimmed to match the empty fields. mutate() keeps this alpha on the
        // button's own drawable instead of a drawable shared with other views.
        mBtnCreate.background.mutate().alpha = 100
    }

    override fun initListener() {
        mBtnCreate.setOnClickListener {
            createWallet()
        }
        mEtPassword.addTextChangedListener(getTextWatcher())
        mEtPasswordConfirm.addTextChangedListener(getTextWatcher())

        mCbTermConfirm.setOnCheckedChangeListener { _, _ ->
            changeButtonEnable()
        }

        mTvTermInfo.setOnClickListener {
            jumpToWebViewActivity(getString(R.string.termsUrl), getString(R.string.terms_of_service))
        }

        mHaveAccount.setOnClickListener {
            jumpToActivity(ImportWalletActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs when the user comes back from ImportWalletActivity, so a wallet imported
        // there sends the user on to MainActivity.
        checkAccountExist()
    }

    private fun checkAccountExist() {
        val helper = GethAccountHelper(this)
        if (helper.hasAccount()) {
            jumpToActivity(MainActivity::class.java)
            finish()
        }
    }

    /**
     * Each field gets its own watcher, and only onTextChanged does anything.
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

    /**
     * For example, the fields "a" and "b" with the box ticked enable the button at full alpha.
     * Clearing either field or unticking the box disables it again at alpha 100. The fields are
     * not trimmed here, but isNotBlank already rejects input made only of spaces.
     */
    private fun changeButtonEnable() {
        val password = mEtPassword.text.toString()
        val passwordConfirm = mEtPasswordConfirm.text.toString()
        if (password.isNotBlank() && passwordConfirm.isNotBlank() && mCbTermConfirm.isChecked) {
            mBtnCreate.isEnabled = true
            mBtnCreate.background.mutate().alpha = 255
        } else {
            mBtnCreate.isEnabled = false
            mBtnCreate.background.mutate().alpha = 100
        }
    }

    /**
     * The checks run in this order: blank fields (fails silently), an account already created, a
     * mismatch (dialog), then fewer than 8 characters (dialog). All checks use the trimmed text.
     * For example, "abc1234 " trims to 7 characters and shows the length dialog.
     */
    private fun createWallet() {
        if (!checkPassword()) {
            return
        }
        if (isCreated) {
            return
        }
        val password = mEtPassword.text.toString().trim()
        val passwordConfirm = mEtPasswordConfirm.text.toString().trim()
        if (password != passwordConfirm) {
            UIUtils.showPasswordConfirmIncorrectDialog(this)
            return
        }
        if (password.length < 8) {
            UIUtils.showPasswordLengthNotEnoughDialog(this)
            return
        }

        // The key is created with the trimmed password, so any leading or trailing spaces the user
        // typed are not part of it.
        val account = GethUtil.keyStore.newAccount(password)
        val address = account.address.hex
        val helper = GethAccountHelper(this)
        helper.getDefaultAccount()
        val accountName = helper.getNextAccountName()
        val gethAccount = GethAccount(accountName, address, false)
        // This is read before addAccount, so it tells whether other wallets existed before this
        // one was added.
        val hasAccount = helper.hasAccount()
        helper.addAccount(gethAccount)
        helper.setDefaultAccount(gethAccount)
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue.put(
            "af_registration_method",
            "create_account"
        )
        AppsFlyerUtil.trackEvent(this, "af_complete_registration", eventValue)
        // update market after create wallet
        GethUtil.checkAndInitMarkets(this)
        logCustomEvent("createAccount", mapOf(Pair("address", address)))

        // On the first account, earlier screens are left open. Once other wallets exist, their
        // screens are closed before MainActivity opens.
        if (hasAccount) {
            // finish previous activity
            BaseApp.finishActivitiesExcept(this::class.java)
        }
        jumpToActivity(MainActivity::class.java)
        isCreated = true
        finish()
    }

    /**
     * The check only tests that neither trimmed field is empty. A field holding only spaces fails
     * it.
     */
    private fun checkPassword(): Boolean {
        val password = mEtPassword.text.toString().trim()
        val passwordConfirm = mEtPasswordConfirm.text.toString().trim()
        if (password.isBlank() || passwordConfirm.isBlank()) {
            return false
        }
        return true
    }
}
