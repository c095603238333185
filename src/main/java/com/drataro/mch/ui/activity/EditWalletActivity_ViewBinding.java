/*
 * Binds EditWalletActivity's form: the name field, the old, new and confirm password inputs, the
 * save and backup buttons and the delete text. The constructor resolves each id beneath the root
 * once the base binding exists, so a missing or wrongly typed view fails right there. unbind
 * clears all seven fields and then the base binding.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class EditWalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditWalletActivity target;

  @UiThread
  public EditWalletActivity_ViewBinding(EditWalletActivity target) {
    // Without an explicit root, lookups run over the window's decor view, which needs the content
    // view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWalletActivity_ViewBinding(EditWalletActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtWalletName = Utils.findRequiredViewAsType(source, R.id.wallet_name, "field 'mEtWalletName'", EditText.class);
    target.mEtOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mEtOldPassword'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'mBtnSave'", QMUIRoundButton.class);
    target.mBtBackup = Utils.findRequiredViewAsType(source, R.id.backup_button, "field 'mBtBackup'", QMUIRoundButton.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.delete_wallet, "field 'mTvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    EditWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into the exception above instead of a second
    // clearing.
    this.target = null;

    target.mEtWalletName = null;
    target.mEtOldPassword = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mBtnSave = null;
    target.mBtBackup = null;
    target.mTvDelete = null;

    super.unbind();
  }
}
