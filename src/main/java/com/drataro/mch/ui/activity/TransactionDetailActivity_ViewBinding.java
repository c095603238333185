/*
 * Binds the detail screen's text views (the id and its title, amount, creation time, gas fee,
 * status, sender and recipient) and a delete button. All are required lookups under the given
 * root, made after the base binding. Unbind nulls them once and then clears the base fields.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

/**
 * Fills TransactionDetailActivity's view fields from the layout and clears them again on unbind.
 */
public final class TransactionDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransactionDetailActivity target;

  @UiThread
  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.idTitle = Utils.findRequiredViewAsType(source, R.id.transaction_id_title, "field 'idTitle'", TextView.class);
    // Field names drop the transaction_ prefix of their ids, so id is transaction_id and gasFee is
    // transaction_gasFee, the only camel-cased id here.
    target.id = Utils.findRequiredViewAsType(source, R.id.transaction_id, "field 'id'", TextView.class);
    // SendActivity's layout has an EditText under transaction_amount; since EditText extends
    // TextView, either would pass this check.
    target.amount = Utils.findRequiredViewAsType(source, R.id.transaction_amount, "field 'amount'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.transaction_create_time, "field 'createTime'", TextView.class);
    target.gasFee = Utils.findRequiredViewAsType(source, R.id.transaction_gasFee, "field 'gasFee'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.transaction_status, "field 'status'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.transaction_from, "field 'from'", TextView.class);
    target.to = Utils.findRequiredViewAsType(source, R.id.transaction_to, "field 'to'", TextView.class);
    // deleteButton must be a QMUIRoundButton, not a plain Button.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    TransactionDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTitle = null;
    target.id = null;
    target.amount = null;
    target.createTime = null;
    target.gasFee = null;
    target.status = null;
    target.from = null;
    target.to = null;
    target.deleteButton = null;

    super.unbind();
  }
}
