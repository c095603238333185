/*
 * Shows a transaction's details for confirmation and, on confirm with a non-empty password, either
 * hands that password to a listener for dapp requests or sends the transaction itself through
 * GethUtil. All details travel in the arguments bundle that newInstance fills and onCreateDialog
 * reads back, so the keys in both methods must match. The listener is held in a plain field, not
 * the bundle, so a fragment the system recreates has no listener. Successful paths log analytics
 * events and finish the host activity.
 */
package com.drataro.mch.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import butterknife.BindView
import butterknife.ButterKnife

import com.google.firebase.analytics.FirebaseAnalytics
import com.drataro.mch.R
import com.drataro.mch.util.AppsFlyerUtil
import com.drataro.mch.util.GethBigInt
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

class ConfirmSendDialogFragment : DialogFragment() {
    /**
     * Receives the trimmed password; returning true lets the dialog log the event and finish the
     * activity, false leaves the activity open.
     */
    interface ConfirmSendListener {
        fun onDappOk(password: String): Boolean
    }

    /**
     * Assigned in onCreateDialog before any button can be clicked, and used only on the in-app
     * send path.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * These views are filled by ButterKnife.bind in onCreateDialog; touching them before that
     * throws, since they are lateinit.
     */
    @BindView(R.id.transaction_to)
    internal lateinit var transactionTo: TextView

    @BindView(R.id.transaction_from)
    internal lateinit var transactionFrom: TextView

    @BindView(R.id.transaction_amount)
    internal lateinit var transactionAmount: TextView

    @BindView(R.id.transaction_gasFee)
    internal lateinit var transactionGasFee: TextView

    @BindView(R.id.password)
    internal lateinit var password: EditText

    @BindView(R.id.nonce)
    internal lateinit var tvNonce: TextView

    private lateinit var callback: ConfirmSendListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val decorView = View.inflate(context, R.layout.fragment_dialog_confirm_send, null)
        ButterKnife.bind(this, decorView)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
        // String reads use !!, so a key missing from the bundle throws here; the getLong, getInt
        // and getBoolean reads fall back to 0 or false instead.
        val nonce = arguments!!.getLong("nonce")
        val currentAccount = GethUtil.currentAccount
        val toAddress = arguments!!.getString("transaction_to")!!
        val symbol = arguments!!.getString("symbol")!!
        val name = arguments!!.getString("name")!!
        val decimal = arguments!!.getInt("decimal")
        val amount = arguments!!.getString("transaction_amount")!!
        val gasFee = arguments!!.getString("transaction_gasFee")!!
        val gasLimit = arguments!!.getLong("gasLimit")
        val gasPrice = arguments!!.getString("gasPrice")!!
        val isFromDapp = arguments!!.getBoolean("isFromDapp")

        tvNonce.text = nonce.toString()
        transactionFrom.text = currentAccount.address
        transactionTo.text = toAddress
        // On Matic both values carry the Matic label whatever the symbol: amount "1.5" with symbol
        // "DAI" shows "1.5 Matic" there and "1.5 DAI" elsewhere.
        if (GethUtil.currentGethNet == GethNet.Matic) {
            transactionAmount.text = "$amount Matic"
            transactionGasFee.text = "$gasFee Matic"
        } else {
            transactionAmount.text = "$amount $symbol"
            transactionGasFee.text = "$gasFee $symbol"
        }

        val dialog = AlertDialog.Builder(context!!)
                .setView(decorView)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    var passphraseStr: String
                    // This block covers validation and the dapp hand-off; any exception is logged
                    // and the click ends without sending anything.
                    try {
                        passphraseStr = password.text.trim().toString()
                        // Because of the trim, a password of only spaces counts as empty.
                        if (passphraseStr.isEmpty()) {
                            UIUtils.showPasswordIncorrectDialog(context!!)
                            return@setPositiveButton
                        }
                        // Dapp requests are handed to the listener; a rejection keeps the dialog's activity open
                        if (isFromDapp) {
                            // An uninitialized callback is treated as approval, so the event is
                            // logged and the activity finishes.
                            if (!this::callback.isInitialized || callback.onDappOk(passphraseStr)) {
                                val ev = HashMap<String, Any>()
                                ev["af_param_2"] = nonce
                                ev["af_param_3"] = toAddress
                                ev["af_param_4"] = symbol
                                ev["af_param_5"] = amount
                                ev["af_param_6"] = gasFee
                                ev["af_param_7"] = gasLimit
                                ev["af_param_8"] = gasPrice
                                // Same event fields as the in-app path; only af_param_9 tells the
                                // two apart.
                                ev["af_param_9"] = "from_dapp"
                                AppsFlyerUtil.trackEvent(context!!, "transaction_send", ev)
                                activity!!.finish()
                            }
                            return@setPositiveButton
                        }
                    } catch (e: Exception) {
                        Log.e("ConfirmSendDialog", "unknown error.", e)
                        return@setPositiveButton
                    }

                    try {
                        // The amount is scaled by the token's decimals and the gas price converted
                        // from gwei; the returned hash goes into the Firebase event below.
                        val hash = GethUtil.transaction(symbol, name, decimal, currentAccount, toAddress, GethBigInt.convertToBigInt(amount, decimal), gasLimit, GethBigInt.convertGweiToBigInt(gasPrice), nonce, passphraseStr)
                        val ev = HashMap<String, Any>()
                        ev["af_param_2"] = nonce
                        ev["af_param_3"] = toAddress
                        ev["af_param_4"] = symbol
                        ev["af_param_5"] = amount
                        ev["af_param_6"] = gasFee
                        ev["af_param_7"] = gasLimit
                        ev["af_param_8"] = gasPrice
                        ev["af_param_9"] = "from_app"
                        AppsFlyerUtil.trackEvent(context!!, "transaction_send", ev)

                        val bundle = Bundle()
                        bundle.putString("token", symbol)
                        bundle.putString("amount", amount)
                        bundle.putString("hash", hash)
                        mFirebaseAnalytics.logEvent("transfer", bundle)

                    } catch (e: Exception) {
                        // On a failed send the activity stays open; the nested try covers the
                        // error dialog itself throwing, for example when context is null.
                        try {
                            UIUtils.showErrorDialog(context!!, e.localizedMessage)
                        } catch (ex: Exception) {
                            Log.e("ConfirmSendDialog", "unknown error.", ex)
                            return@setPositiveButton
                        }
                        return@setPositiveButton
                    }

                    try {
                        // Reached only after a successful send and both analytics calls.
                        activity!!.finish()
                    } catch (e: Exception) {
                        Log.e("ConfirmSendDialog", "unknown error.", e)
                    }
                }
                .setNegativeButton(R.string.cancel) { _, _ -> UIUtils.showToastSafely("click cancel button") }.create()
        return dialog
    }

    companion object {
        /**
         * Must be used to create the dialog, since onCreateDialog expects every key written here
         * and the callback is attached only in this factory.
         */
        fun newInstance(toAddress: String, symbol: String, name: String, decimal: Int, amount: String, gasFee: String, gasLimit: Long, gasPrice: String, isFromDapp: Boolean, callback: ConfirmSendListener, nonce: Long): ConfirmSendDialogFragment {
            val fragment = ConfirmSendDialogFragment()
            fragment.callback = callback
            val arguments = Bundle()
            arguments.putString("transaction_to", toAddress)
            arguments.putString("symbol", symbol)
            arguments.putString("name", name)
            arguments.putInt("decimal", decimal)
            // The amount is stored in display format. The same string is shown to the user and
            // later converted for the send, so what is sent matches what was displayed.
            arguments.putString("transaction_amount", GethUtil.formatBigDecimalForDisplay(amount))
            // The gas fee string is for display and analytics only; the send uses gasLimit and
            // gasPrice.
            arguments.putString("transaction_gasFee", GethUtil.formatBigDecimalForDisplay(gasFee))
            arguments.putLong("gasLimit", gasLimit)
            // Kept as the raw gwei string and converted only when the transaction is sent.
            arguments.putString("gasPrice", gasPrice)
            arguments.putBoolean("isFromDapp", isFromDapp)
            arguments.putLong("nonce", nonce)
            fragment.arguments = arguments
            return fragment
        }
    }
}
