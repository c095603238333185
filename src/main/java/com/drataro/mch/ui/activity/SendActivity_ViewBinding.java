/*
 * Binds the send form: recipient and amount inputs, the nonce, gas limit and gas price each shown
 * as a TextView beside a SeekBar, the fee and total balance, cancel and confirm buttons, and a
 * detail area with its toggle and data field. Every view is looked up once, in a fixed order,
 * under the given root, after the base binding has run.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.ui.view.QrEditText;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

/**
 * Fills SendActivity's view fields from the layout and clears them again on unbind.
 */
public final class SendActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SendActivity target;

  @UiThread
  public SendActivity_ViewBinding(SendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendActivity_ViewBinding(SendActivity target, View source) {
    super(target, source);

    this.target = target;

    // mTransactionTo must be a QrEditText in the layout; a plain EditText under this id fails the
    // type check when the screen binds.
    target.mTransactionTo = Utils.findRequiredViewAsType(source, R.id.transaction_to, "field 'mTransactionTo'", QrEditText.class);
    // TransactionDetailActivity also binds the id transaction_amount, there as a TextView; each
    // binding searches only its own root, so the shared id does not clash.
    target.mTransactionAmount = Utils.findRequiredViewAsType(source, R.id.transaction_amount, "field 'mTransactionAmount'", EditText.class);
    target.mNonce = Utils.findRequiredViewAsType(source, R.id.nonce, "field 'mNonce'", EditText.class);
    target.mGasLimitDisplay = Utils.findRequiredViewAsType(source, R.id.gas_limit_display, "field 'mGasLimitDisplay'", TextView.class);
    target.mGasLimitSeekbar = Utils.findRequiredViewAsType(source, R.id.gas_limit_seekbar, "field 'mGasLimitSeekbar'", SeekBar.class);
    target.mGasPriceDisplay = Utils.findRequiredViewAsType(source, R.id.gas_price_display, "field 'mGasPriceDisplay'", TextView.class);
    target.mGasPriceSeekbar = Utils.findRequiredViewAsType(source, R.id.gas_price_seekbar, "field 'mGasPriceSeekbar'", SeekBar.class);
    target.mTvGasFee = Utils.findRequiredViewAsType(source, R.id.gas_fee, "field 'mTvGasFee'", TextView.class);
    // Cancel is a plain Button while confirm is a QMUIRoundButton; changing either widget's class
    // in the layout means changing the class given here and the field's type together.
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mBtnCancel'", Button.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'mBtnConfirm'", QMUIRoundButton.class);
    target.mShowDetailButton = Utils.findRequiredViewAsType(source, R.id.show_detail_button, "field 'mShowDetailButton'", TextView.class);
    target.mDetailArea = Utils.findRequiredViewAsType(source, R.id.transaction_detail_area, "field 'mDetailArea'", LinearLayout.class);
    // mDataArea is an EditText under the id data_area, inside the same form as the other inputs.
    target.mDataArea = Utils.findRequiredViewAsType(source, R.id.data_area, "field 'mDataArea'", EditText.class);
    target.mTvTotalBalance = Utils.findRequiredViewAsType(source, R.id.total_balance, "field 'mTvTotalBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    SendActivity target = this.target;
    // Unbind works once: the first call clears target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTransactionTo = null;
    target.mTransactionAmount = null;
    target.mNonce = null;
    target.mGasLimitDisplay = null;
    target.mGasLimitSeekbar = null;
    target.mGasPriceDisplay = null;
    target.mGasPriceSeekbar = null;
    target.mTvGasFee = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mShowDetailButton = null;
    target.mDetailArea = null;
    target.mDataArea = null;
    target.mTvTotalBalance = null;

    // This screen's fields are nulled before the base binding clears its own.
    super.unbind();
  }
}
