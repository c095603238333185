/*
 * Wires CreateAccountActivity's form to its fields: two password inputs, a terms checkbox, the
 * create button, the terms text and the existing-account link. The constructor finds each view
 * under the root after the base binding has run. unbind refuses a second call, nulls these six
 * fields and hands over to the base binding last.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class CreateAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateAccountActivity target;

  @UiThread
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mCbTermConfirm = Utils.findRequiredViewAsType(source, R.id.term_confirm, "field 'mCbTermConfirm'", CheckBox.class);
    // The create button is bound from the id start_game, so the field name and the id differ;
    // search by this id when editing the layout.
    target.mBtnCreate = Utils.findRequiredViewAsType(source, R.id.start_game, "field 'mBtnCreate'", Button.class);
    target.mTvTermInfo = Utils.findRequiredViewAsType(source, R.id.term_info, "field 'mTvTermInfo'", TextView.class);
    target.mHaveAccount = Utils.findRequiredViewAsType(source, R.id.already_have_an_account, "field 'mHaveAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateAccountActivity target = this.target;
    // Throws on a second call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mCbTermConfirm = null;
    target.mBtnCreate = null;
    target.mTvTermInfo = null;
    target.mHaveAccount = null;

    super.unbind();
  }
}
