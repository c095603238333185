/*
 * Binds the text views and password input of a ConfirmSendDialogFragment from a given view tree,
 * and nulls them on unbind so the fragment drops its view references.
 */
package com.drataro.mch.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;

public final class ConfirmSendDialogFragment_ViewBinding implements Unbinder {
  private ConfirmSendDialogFragment target;

  @UiThread
  public ConfirmSendDialogFragment_ViewBinding(ConfirmSendDialogFragment target, View source) {
    this.target = target;

    // tvNonce is bound from the id nonce; lookup is by id, so the field name and the id need not
    // match, and only the type must be TextView.
    target.tvNonce = Utils.findRequiredViewAsType(source, R.id.nonce, "field 'tvNonce'", TextView.class);
    target.transactionFrom = Utils.findRequiredViewAsType(source, R.id.transaction_from, "field 'transactionFrom'", TextView.class);
    target.transactionTo = Utils.findRequiredViewAsType(source, R.id.transaction_to, "field 'transactionTo'", TextView.class);
    target.transactionAmount = Utils.findRequiredViewAsType(source, R.id.transaction_amount, "field 'transactionAmount'", TextView.class);
    target.transactionGasFee = Utils.findRequiredViewAsType(source, R.id.transaction_gasFee, "field 'transactionGasFee'", TextView.class);
    // password must be an EditText, unlike the five TextView fields above, and binding fails if
    // the view under that id is anything else.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
  }

  @Override
  public void unbind() {
    ConfirmSendDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNonce = null;
    target.transactionFrom = null;
    target.transactionTo = null;
    target.transactionAmount = null;
    target.transactionGasFee = null;
    target.password = null;
  }
}
