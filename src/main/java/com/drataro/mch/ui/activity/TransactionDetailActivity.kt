/*
 * Shows one stored transaction, looked up by the "hash" intent extra, and lets the user open it in
 * a block explorer or delete it. initView loads the record through RealmHelper, fills the text
 * views and derives the fee and status from its receipt. initListener's click handlers read the
 * lateinit transaction and realmHelper, so initView must assign them first. onDestroy releases the
 * helper, so the delete handler cannot be used after that.
 */
package com.drataro.mch.ui.activity

import android.util.Log
import android.widget.TextView

import butterknife.BindView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drataro.mch.R
import com.drataro.mch.db.Transactions
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICommonSettingsAtView
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper

class TransactionDetailActivity : BaseActivity<ICommonSettingsAtView, BasePresenter<ICommonSettingsAtView>>() {

    override fun createPresenter(): BasePresenter<ICommonSettingsAtView>? {
        return null
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_transaction_detail
    }

    @BindView(R.id.transaction_id_title)
    internal lateinit var idTitle: TextView

    @BindView(R.id.transaction_id)
    internal lateinit var id: TextView

    @BindView(R.id.transaction_amount)
    internal lateinit var amount: TextView

    @BindView(R.id.transaction_create_time)
    internal lateinit var createTime: TextView

    @BindView(R.id.transaction_gasFee)
    internal lateinit var gasFee: TextView

    @BindView(R.id.transaction_status)
    internal lateinit var status: TextView

    @BindView(R.id.transaction_from)
    internal lateinit var from: TextView

    @BindView(R.id.transaction_to)
    internal lateinit var to: TextView

    @BindView(R.id.delete_button)
    internal lateinit var deleteButton: QMUIRoundButton

    private lateinit var realmHelper: RealmHelper
    private lateinit var transaction: Transactions

    override fun initView() {
        setToolbarTitle(R.string.transaction_detail)

        // A missing "hash" extra throws NullPointerException here rather than finishing the
        // activity.
        val hash = intent.getStringExtra("hash")!!

        realmHelper = RealmHelper.getInstance()
        // The lookup result is used directly with no null check, so the hash must match a stored
        // record.
        transaction = realmHelper.findTransactionByHash(hash)

        // The amount always gets a leading "-", whatever its stored value.
        amount.text = "-" + transaction.amountForDisplay
        createTime.text = transaction.createdAtForDisplay
        from.text = transaction.from
        to.text = transaction.to

        gasFee.text = ""
        // The fee was blanked just above because setupReceipt only sets it when a receipt exists,
        // so a pending transaction shows an empty fee.
        setupReceipt()

        // With a nonce of 5 the title reads as the transactionID string followed by " #5".
        idTitle.text = String.format("%s #%d", getString(R.string.transactionID), transaction.nonce)
        id.text = transaction.hash
    }

    private fun setupReceipt() {
        transaction.receipt?.let {
            gasFee.text = it.getGasFeeForDisplay()
        }
        // No receipt yet means the transaction is still pending
        when (transaction.receipt?.status) {
            null -> {
                status.text = getString(R.string.receipt_pending)
            }
            in 1..Long.MAX_VALUE -> {
                // Any positive receipt status, for example 1, counts as success.
                status.text = getString(R.string.receipt_success)
            }
            0L -> {
                status.text = getString(R.string.receipt_failed)
            }
            else -> {
                // Only negative statuses reach this branch, for example -1, and they are shown as
                // canceled.
                status.text = getString(R.string.receipt_canceled)
            }
        }
    }

    override fun initListener() {
        id.setOnClickListener {
            // The explorer link is built from the network currently selected in GethUtil at click
            // time.
            jumpToWebViewActivity(GethUtil.currentGethNet.getEtherscanTxUrl(transaction.hash), "Etherscan")
        }

        deleteButton.setOnClickListener {
            // A failed delete is only logged, and the activity finishes either way.
            try {
                realmHelper.delete(transaction)
            } catch (e: Exception) {
                Log.e("transaction detail", "delete error", e)
            }
            finish()
        }
    }

    override fun onDestroy() {
        // The helper is released before the base class teardown runs.
        realmHelper.destroy()
        super.onDestroy()
    }

}
