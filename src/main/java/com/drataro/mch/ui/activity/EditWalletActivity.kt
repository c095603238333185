/*
 * Lets the user rename, change the password of, back up or delete the wallet held in
 * GethUtil.currentAccount. init captures that account and a GethAccountHelper, and initView and
 * initListener then use them, so init has to run first. Saving renames first and goes on to a
 * password change only when the old-password field holds text. Deletion goes through a password
 * dialog that removes the key through GethUtil and then removes the helper's record.
 */
package com.drataro.mch.ui.activity

import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drataro.mch.R
import com.drataro.mch.app.base.BaseApp
import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.presenter.CreateWalletAtPresenter
import com.drataro.mch.ui.view.ICreateWalletAtView
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

class EditWalletActivity : BaseActivity<ICreateWalletAtView, CreateWalletAtPresenter>() {

    private lateinit var accountHelper: GethAccountHelper
    /**
     * Snapshot of the current account taken in init; the initial name and deletion use it, while
     * renaming re-reads GethUtil.currentAccount.
     */
    private lateinit var gethAccount: GethAccount

    @BindView(R.id.old_password)
    internal lateinit var mEtOldPassword: EditText
    @BindView(R.id.password)
    internal lateinit var mEtPassword: EditText
    @BindView(R.id.password_confirm)
    internal lateinit var mEtPasswordConfirm: EditText
    @BindView(R.id.wallet_name)
    internal lateinit var mEtWalletName: EditText
    @BindView(R.id.delete_wallet)
    internal lateinit var mTvDelete: TextView
    @BindView(R.id.save_button)
    internal lateinit var mBtnSave: QMUIRoundButton
    @BindView(R.id.backup_button)
    internal lateinit var mBtBackup: QMUIRoundButton

    private var mCurrentDialogStyle = R.style.QMUI_Dialog

    override fun init() {
        accountHelper = GethAccountHelper(this)
        gethAccount = GethUtil.currentAccount
    }

    override fun initView() {
        setToolbarTitle(R.string.edit_wallet)
        mEtWalletName.setText(gethAccount.name)
        // An account whose backup flag is false gets a red backup button.
        if (!gethAccount.backup) {
            mBtBackup.setBackgroundColor(UIUtils.getColor(R.color.red1))
        }
    }

    override fun initListener() {
        mTvDelete.setOnClickListener { deleteWallet() }
        mBtBackup.setOnClickListener { UIUtils.showBackupDialog(this) }
        mBtnSave.setOnClickListener { editWallet() }
    }

    /**
     * A blank name closes the screen with nothing saved. A blank old password saves only the name
     * and closes. Otherwise the name is saved first and changePassword decides whether the screen
     * closes, so a rejected password still leaves the new name stored.
     */
    private fun editWallet() {
        if (!checkWalletName()) {
            finish()
            return
        }
        if (mEtOldPassword.text.toString().isBlank()) {
            changeWalletName()
            finish()
            return
        }
        changeWalletName()
        changePassword()
    }

    private fun changeWalletName() {
        val newName = mEtWalletName.text.toString()
        val currentAccount = GethUtil.currentAccount
        // An unchanged name skips both the helper write and the analytics event.
        if (currentAccount.name == newName) {
            return
        }
        currentAccount.name = newName
        accountHelper.updateAccount(currentAccount)
        logCustomEvent("updateName", mapOf(Pair("name", newName)))
    }

    private fun changePassword() {
        val oldPassword = mEtOldPassword.text.toString()
        // The new and confirmation passwords are trimmed, but the old one is compared and passed
        // on exactly as typed.
        val newPassword = mEtPassword.text.toString().trim()
        val confirmPassword = mEtPasswordConfirm.text.toString().trim()
        // Checks run in this order, and each failure shows its own dialog and keeps the screen
        // open. For example, "abc1234" typed twice still fails the length test (7 < 8), while
        // "abcd1234" passes it.
        if (oldPassword == newPassword) {
            UIUtils.showPasswordSameWithTheOldDialog(this)
            return
        }
        if (newPassword != confirmPassword) {
            UIUtils.showPasswordConfirmIncorrectDialog(this)
            return
        }
        if (newPassword.length < 8) {
            UIUtils.showPasswordLengthNotEnoughDialog(this)
            return
        }
        val currentAccount = GethUtil.currentAccount
        // Any exception from the key store update, including one caused by a wrong old password,
        // is reported as an incorrect-password dialog; finish runs only after a successful update.
        try {
            GethUtil.keyStore.updateAccount(GethUtil.getAccount(currentAccount.address), oldPassword, newPassword)
            logCustomEvent("updatePassword", mapOf(Pair("address", currentAccount.address)))
            finish()
        } catch (e: Exception) {
            UIUtils.showPasswordIncorrectDialog(this)
        }

    }

    private fun deleteWallet() {
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.apply {
            setTitle(R.string.delete_wallet)
            setPlaceholder(R.string.password)
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            addAction(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            // Inside apply, editText is the builder's input field. An empty trimmed password is
            // rejected without touching the store. Otherwise the key is removed through GethUtil
            // before the helper record, so a failed GethUtil deletion leaves the record in place.
            addAction(R.string.delete) { dialog, _ ->
                val password = editText.text.toString().trim()
                if (password.isNotEmpty()) {
                    try {
                        GethUtil.deleteAccount(gethAccount.address, password)
                        accountHelper.deleteAccount(gethAccount)
                        logCustomEvent("deleteAcount", mapOf(Pair("address", gethAccount.address)))
                        dialog.dismiss()
                        // When the helper reports no account left, BaseApp finishes activities
                        // except this class and SplashMchActivity is started, before this screen
                        // also finishes.
                        if (!accountHelper.hasAccount()) {
                            BaseApp.finishActivitiesExcept(this@EditWalletActivity::class.java)
                            jumpToActivity(SplashMchActivity::class.java)
                        }
                        finish()
                    } catch (e: Exception) {
                        UIUtils.showPasswordIncorrectDialog(this@EditWalletActivity)
                    }
                } else {
                    UIUtils.showPasswordIncorrectDialog(this@EditWalletActivity)
                }
            }
            create(mCurrentDialogStyle).show()
        }
    }

    /**
     * 检查钱包名称
     */
    private fun checkWalletName(): Boolean {
        val walletName = mEtWalletName.text.toString()
        return !walletName.isBlank()
    }

    override fun createPresenter(): CreateWalletAtPresenter = CreateWalletAtPresenter(this)

    override fun provideContentViewId(): Int = R.layout.activity_edit_wallet

}
