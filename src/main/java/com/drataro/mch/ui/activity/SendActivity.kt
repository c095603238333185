/*
 * Builds a send screen for a coin or token transfer from intent extras. Two seek bars let the user
 * tune the gas limit and gas price, and the screen checks the address, amount and balances before
 * opening a confirmation dialog. When opened from a dapp, a JSON DappMethod supplies the
 * transaction, which fills and locks the recipient, amount and nonce fields, and the outcome goes
 * back through setResult. gasLimit and gasPrice are shared state, written by both seek bar
 * listeners and the posted price task. setupGasFee turns them into mGasFee, which send then checks
 * against the ether balance.
 */
package com.drataro.mch.ui.activity

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import butterknife.BindView

import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drataro.mch.R
import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.fragment.ConfirmSendDialogFragment
import com.drataro.mch.ui.presenter.CommonPresenter
import com.drataro.mch.ui.view.ICommonAtView
import com.drataro.mch.ui.view.QrEditText
import com.drataro.mch.util.DappMethod
import com.drataro.mch.util.GethBigInt
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper
import com.drataro.mch.util.UIUtils

import java.math.BigDecimal
import kotlin.math.max

/**
 * Implements ConfirmSendListener so the confirmation dialog can call onDappOk with the password
 * the user typed.
 */
class SendActivity : BaseActivity<ICommonAtView, CommonPresenter>(), ConfirmSendDialogFragment.ConfirmSendListener {

    @BindView(R.id.transaction_to)
    internal lateinit var mTransactionTo: QrEditText
    @BindView(R.id.transaction_amount)
    internal lateinit var mTransactionAmount: EditText
    @BindView(R.id.nonce)
    internal lateinit var mNonce: EditText
    @BindView(R.id.gas_limit_display)
    internal lateinit var mGasLimitDisplay: TextView
    @BindView(R.id.gas_limit_seekbar)
    internal lateinit var mGasLimitSeekbar: SeekBar
    @BindView(R.id.gas_price_display)
    internal lateinit var mGasPriceDisplay: TextView
    @BindView(R.id.gas_price_seekbar)
    internal lateinit var mGasPriceSeekbar: SeekBar
    @BindView(R.id.gas_fee)
    internal lateinit var mTvGasFee: TextView
    @BindView(R.id.cancel_button)
    internal lateinit var mBtnCancel: Button
    @BindView(R.id.confirm_button)
    internal lateinit var mBtnConfirm: QMUIRoundButton
    @BindView(R.id.show_detail_button)
    internal lateinit var mShowDetailButton: TextView
    @BindView(R.id.transaction_detail_area)
    internal lateinit var mDetailArea: LinearLayout
    @BindView(R.id.data_area)
    internal lateinit var mDataArea: EditText
    @BindView(R.id.total_balance)
    internal lateinit var mTvTotalBalance: TextView

    /**
     * Gas units, kept equal to minGasLimit plus the gas-limit seek bar progress.
     */
    private var gasLimit = 21000
    /**
     * Gwei, kept equal to minGasPrice plus progress / 1000, so each seek bar step is 0.001 gwei.
     */
    private var gasPrice = 1.0
    private lateinit var realmHelper: RealmHelper
    private lateinit var token: TokenMasterData
    private lateinit var symbol: String
    private lateinit var mTotalBalance: BigDecimal
    private var minGasLimit = 21000
    private var maxGasLimit = 300000
    private var minGasPrice = 1.0
    private var maxGasPrice = 99.0
    /**
     * Fee in ether, recomputed by setupGasFee and compared with the ether balance in send.
     */
    private var mGasFee = BigDecimal.ZERO
    private var isFromDapp: Boolean = false
    private var dappMethod: DappMethod? = null
    private var dappTransactions: DappMethod.DappTransaction? = null
    /**
     * Most fractional digits an amount may have; 0 if the extra is absent.
     */
    private var decimal: Int = 0

    override fun initView() {
        isFromDapp = intent.getBooleanExtra("is_from_dapp", false)
        symbol = intent.getStringExtra("symbol")!!
        decimal = intent.getIntExtra("decimal", 0)
        val name = intent.getStringExtra("name")!!

        // BigDecimal throws if the extra is missing or not a number, so callers must always pass a
        // numeric string.
        mTotalBalance = BigDecimal(intent.getStringExtra("total_balance"))
        // On the Matic network, the native ETH entry is labelled Matic.
        if (GethUtil.currentGethNet == GethNet.Matic && symbol == "ETH") {
            mTvTotalBalance.text = mTotalBalance.toPlainString() + " Matic"
        } else {
            mTvTotalBalance.text = mTotalBalance.toPlainString() + " " + symbol
        }

        setToolbarTitle(name)

        realmHelper = RealmHelper.getInstance()

        if (isFromDapp) {
            val methodString = intent.getStringExtra("dapp_method")
            val gson = Gson()
            dappMethod = gson.fromJson(methodString, DappMethod::class.java)
            // Both non-null assertions throw if the JSON has no method or no transaction.
            dappTransactions = dappMethod!!.dappTransaction!!

            dappTransactions?.let {
                // The first matching branch wins. An explicit dapp gas limit is used as is, and a
                // zero-value call gets 100000 whatever its data size. Otherwise the limit grows
                // with the data size but never goes below 210000. For example, 100 data bytes give
                // 382833 + 21000 = 403833.
                minGasLimit = when {
                    it.gasLimit != null -> it.gasLimit!!.toInt()

                    it.value.compareTo(BigDecimal.ZERO) == 0 -> 100000

                    else -> max((it.data.size * 3828.3333333333335).toInt() + 21000, 21 * 10000)
                }

                // Zero-value calls may go up to 1600000, and calls carrying value up to three
                // times the minimum.
                maxGasLimit = when (it.value.compareTo(BigDecimal.ZERO)) {
                    0 -> 1600000

                    else -> minGasLimit * 3
                }

                mTransactionTo.setText(it.to)
                mTransactionAmount.setText(GethUtil.formatBigDecimalForDisplay(it.value))

                mDataArea.visibility = View.VISIBLE
                mDataArea.setText("DATA:0x" + GethUtil.bytesToHex(it.data))

                // Nonce, recipient and amount come from the dapp, so these three fields are made
                // non-editable.
                mNonce.isFocusable = false
                mNonce.isFocusableInTouchMode = false
                mNonce.isLongClickable = false
                mNonce.inputType = InputType.TYPE_NULL

                mTransactionTo.isFocusable = false
                mTransactionTo.isFocusableInTouchMode = false
                mTransactionTo.isLongClickable = false
                mTransactionTo.inputType = InputType.TYPE_NULL

                mTransactionAmount.isFocusable = false
                mTransactionAmount.isFocusableInTouchMode = false
                mTransactionAmount.isLongClickable = false
                mTransactionAmount.inputType = InputType.TYPE_NULL
            }
        }

        // Looked up in both modes; send needs it for the ether check and the token name.
        token = realmHelper.findTokenBySymbol(symbol)

        // For a manual send, an ether transfer starts at 21000 gas and a token transfer at 60000,
        // and both stop at 300000.
        if (!isFromDapp) {
            if (token.isEther()) {
                minGasLimit = 21000
                maxGasLimit = 30 * 10000
            } else {
                minGasLimit = 6 * 10000
                maxGasLimit = 30 * 10000
            }
        }

        // Progress 0 maps to minGasLimit, so the range is the difference; for ether that gives
        // 279000 steps.
        mGasLimitSeekbar.max = maxGasLimit - minGasLimit
        mGasLimitSeekbar.progress = 0
        gasLimit = minGasLimit

        // The range runs from 0 to the suggested price plus 10 gwei in 0.001 steps, and the thumb
        // starts at the suggestion. A suggestion of 20 gwei gives a max of 30000 and a progress of
        // 20000.
        UIUtils.postTaskSafely(object : Runnable {
            override fun run() {
                val price = GethUtil.getSuggestGasPrice()
                minGasPrice = 0.0
                maxGasPrice = price.add(BigDecimal.TEN).toDouble()
                val progress = price.subtract(BigDecimal(this@SendActivity.minGasPrice)).multiply(BigDecimal(1000)).toInt()
                mGasPriceSeekbar.max = ((maxGasPrice - minGasPrice) * 1000).toInt()
                mGasPriceSeekbar.progress = progress
                gasPrice = price.toDouble()
                setupGasFee()

                // If this fails, the nonce field stays as it was and send falls back to fetching
                // the pending nonce itself.
                try {
                    // 获取pending nonce
                    val nonce = GethUtil.getPendingNonce(GethUtil.currentAccount.address)
                    mNonce.setText(nonce.toString())
                } catch (e: Exception) {

                }
            }
        })
        // Shows a fee at once from minGasLimit and the default 1.0 gwei, until the posted task
        // replaces the price.
        setupGasFee()
    }

    override fun initListener() {
        mBtnCancel.setOnClickListener { finish() }
        mBtnConfirm.setOnClickListener { send() }
        mGasLimitSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progress is an offset from the floor, so the limit never drops below
                // minGasLimit.
                gasLimit = minGasLimit + progress
                setupGasFee()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        mGasPriceSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                gasPrice = minGasPrice + progress / 1000.0
                setupGasFee()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // Reveals the detail area once; the button is hidden, and nothing here hides the area
        // again.
        mShowDetailButton.setOnClickListener {
            mShowDetailButton.visibility = View.GONE
            mDetailArea.visibility = View.VISIBLE
        }
    }

    /**
     * The checks run in order, and the first one that fails shows its dialog and returns without
     * sending.
     */
    private fun send() {
        val to = mTransactionTo.text?.trim().toString()
        val gethAccount = GethUtil.currentAccount
        // A null result means the text does not parse as an address.
        if (GethUtil.convertAddress(to) == null) {
            UIUtils.showAddressInvalidDialog(this)
            return
        }

        if (to == gethAccount.address) {
            UIUtils.showSameAddressDialog(this)
            return
        }

        if (mTransactionAmount.text.trim().length == 0) {
            UIUtils.showAmountIsWrongDialog(this)
            return
        }

        val amount: BigDecimal
        try {
            // Stripping trailing zeros makes "1.500" have scale 1, so zeros do not count against
            // the decimal limit.
            amount = BigDecimal(mTransactionAmount.text.trim().toString()).stripTrailingZeros()
        } catch (e: Exception) {
            UIUtils.showAmountIsWrongDialog(this)
            return
        }

        // With decimal 6, the amount 0.1234567 has scale 7 and is rejected. Whole numbers have
        // scale 0 or below and always pass.
        if (amount.scale() > decimal) {
            UIUtils.showAmountIsWrongDialog(this)
            return
        }

        // The amount must fit within the balance passed in by the caller, and the fee, which is in
        // ether, within what is left of the ether balance (the stored one for a token).
        val ether = if (token.isEther()) mTotalBalance.subtract(amount) else realmHelper.findBalanceBySymbol("ETH")?.balance ?: BigDecimal.ZERO
        // Example for ether: a balance of 1.0 and an amount of 0.9 leave 0.1, so a fee of 0.00042
        // passes, while an amount above 1.0 fails the first test.
        if (amount.compareTo(mTotalBalance) > 0 || mGasFee.compareTo(ether) > 0) {
            UIUtils.showEthNotEnoughDialog(this)
            return
        }

        // The nonce typed or filled into the field is used first, and a blank or non-numeric value
        // falls back to the pending nonce.
        var nonce: Long
        try {
            nonce = mNonce.text.trim().toString().toLong()
        } catch (e: Exception) {
            try {
                nonce = GethUtil.getPendingNonce(GethUtil.currentAccount.address)
            } catch (e1: Exception) {
                UIUtils.showErrorDialog(this, e1.localizedMessage)
                return
            }

        }

        // The amount and fee go to the dialog as plain strings, and this activity is passed as its
        // listener.
        ConfirmSendDialogFragment.newInstance(to, symbol,
                token.name, decimal, amount.stripTrailingZeros().toPlainString(),
                mGasFee.toPlainString(),
                gasLimit.toLong(), gasPrice.toString(), isFromDapp, this@SendActivity, nonce)
                .show(supportFragmentManager, "ConfirmSendDialogFragment")
    }

    /**
     * Writes the chosen gas into the dapp transaction and signs it with the password. The signed
     * data and the message id are returned with result code 200. It returns false after showing an
     * error if any step throws.
     */
    override fun onDappOk(password: String): Boolean {
        var isSuccess = false
        try {
            val dappTransactions = dappTransactions!!
            val gethAccount = GethUtil.currentAccount
            // Fetched on every call, though it is used only when the dapp gave no usable nonce.
            val nonce = GethUtil.getPendingNonce(gethAccount.address)

            dappTransactions.gasLimit = gasLimit.toLong()
            // Converted from the gwei value on screen, so the seek bar choice replaces any price
            // the dapp sent.
            dappTransactions.gasPrice = GethBigInt.get(GethBigInt.convertGweiToBigInt(gasPrice.toString()), 18)
            // A dapp nonce of 1 or more is kept, and anything lower, including 0, is replaced by
            // the pending nonce.
            if (dappTransactions.nonce < 1) {
                dappTransactions.nonce = nonce
            }

            try {
                val data = gethAccount.sign(dappTransactions.gethTransaction, password)
                val resultIntent = Intent()
                resultIntent.putExtra("id", dappMethod!!.messageId)
                resultIntent.putExtra("messageParams", data)
                setResult(200, resultIntent)
                isSuccess = true
            } catch (e: Exception) {
                isSuccess = false
                UIUtils.showErrorDialog(this@SendActivity, e.localizedMessage)
            }

        } catch (e: Exception) {
            UIUtils.showErrorDialog(this@SendActivity, e.localizedMessage)
        }

        return isSuccess
    }

    /**
     * Leaving a dapp request without confirming reports "No Result" with result code 0 and the
     * request's message id.
     */
    public override fun onBackPressed() {
        if (isFromDapp) {
            val resultIntent = Intent()
            resultIntent.putExtra("id", dappMethod!!.messageId)
            resultIntent.putExtra("error", "No Result")
            setResult(0, resultIntent)
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-null result means the request was a barcode scan; its contents are null when the
        // scan was cancelled, and the field is then left as it was.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            if (scanResult.contents != null) {
                mTransactionTo.setText(scanResult.contents)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Releases the helper obtained in initView before the base class tears down.
        realmHelper.destroy()
        super.onDestroy()
    }

    /**
     * Synchronized because both seek bar listeners and the posted task call it, and each call
     * writes mGasFee.
     */
    @Synchronized
    private fun setupGasFee() {
        mGasLimitDisplay.text = gasLimit.toString()
        mGasPriceDisplay.text = String.format("%.3f gwei", gasPrice)
        // gasLimit times gasPrice is the fee in gwei, for example 21000 × 1.0 = 21000.0. It goes
        // through getEther with 9 and is then shown and checked as ether.
        mGasFee = GethBigInt.getEther(BigDecimal((gasLimit * gasPrice).toString()), 9)
        if (GethUtil.currentGethNet == GethNet.Matic) {
            mTvGasFee.text = String.format("%s Matic", GethUtil.getBalanceForDisplay(mGasFee))
        } else {
            mTvGasFee.text = String.format("%s ETH", GethUtil.getBalanceForDisplay(mGasFee))
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_send
    }
}
