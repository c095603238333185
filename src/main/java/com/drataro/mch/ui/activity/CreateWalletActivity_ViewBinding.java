/*
 * Binds CreateWalletActivity's wallet form: a name input, two password inputs, a terms checkbox, a
 * round create button and the terms text. Views are looked up by id beneath the given root once
 * the base binding has run. unbind clears the six fields before the base binding clears its own.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class CreateWalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateWalletActivity target;

  @UiThread
  public CreateWalletActivity_ViewBinding(CreateWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWalletActivity_ViewBinding(CreateWalletActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtWalletName = Utils.findRequiredViewAsType(source, R.id.wallet_name, "field 'mEtWalletName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mCbTermConfirm = Utils.findRequiredViewAsType(source, R.id.term_confirm, "field 'mCbTermConfirm'", CheckBox.class);
    // Bound as QMUIRoundButton, so the view at create_button must be that type or a subclass, or
    // the lookup throws.
    target.mBtnCreate = Utils.findRequiredViewAsType(source, R.id.create_button, "field 'mBtnCreate'", QMUIRoundButton.class);
    target.mTvTermInfo = Utils.findRequiredViewAsType(source, R.id.term_info, "field 'mTvTermInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above catches a second unbind.
    this.target = null;

    target.mEtWalletName = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mCbTermConfirm = null;
    target.mBtnCreate = null;
    target.mTvTermInfo = null;

    super.unbind();
  }
}
