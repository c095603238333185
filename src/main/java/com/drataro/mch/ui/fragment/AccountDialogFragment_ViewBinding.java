/*
 * Binds the address text, QR image and copy button of an AccountDialogFragment from a given view
 * tree, and nulls those fields on unbind so the fragment stops holding the views.
 */
package com.drataro.mch.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;

public final class AccountDialogFragment_ViewBinding implements Unbinder {
  private AccountDialogFragment target;

  @UiThread
  public AccountDialogFragment_ViewBinding(AccountDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent from source or the view there has another type.
    target.walletAddress = Utils.findRequiredViewAsType(source, R.id.wallet_address, "field 'walletAddress'", TextView.class);
    target.addressQrCode = Utils.findRequiredViewAsType(source, R.id.address_qr_code, "field 'addressQrCode'", ImageView.class);
    target.copyButton = Utils.findRequiredViewAsType(source, R.id.copy_button, "field 'copyButton'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.walletAddress = null;
    target.addressQrCode = null;
    target.copyButton = null;
  }
}
