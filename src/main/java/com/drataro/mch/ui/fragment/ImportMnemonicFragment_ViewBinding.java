/*
 * Binds six views of an ImportMnemonicFragment from a view tree: a phrase input, two password
 * fields, the terms checkbox, the import button and the terms text. It nulls all of them on
 * unbind.
 */
package com.drataro.mch.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.drataro.mch.R;
import com.drataro.mch.ui.view.QrEditText;

public final class ImportMnemonicFragment_ViewBinding implements Unbinder {
  private ImportMnemonicFragment target;

  @UiThread
  public ImportMnemonicFragment_ViewBinding(ImportMnemonicFragment target, View source) {
    this.target = target;

    // mEtMnemonic is bound from the id private_key, the same id ImportPrivateKeyFragment uses for
    // mEtPrivateKey; lookup is by id alone, so the field name does not have to match.
    target.mEtMnemonic = Utils.findRequiredViewAsType(source, R.id.private_key, "field 'mEtMnemonic'", QrEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    // password and password_confirm are separate required views, and a layout missing either one
    // fails the whole bind.
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mCbTermConfirm = Utils.findRequiredViewAsType(source, R.id.term_confirm, "field 'mCbTermConfirm'", CheckBox.class);
    target.mBtnImport = Utils.findRequiredViewAsType(source, R.id.import_button, "field 'mBtnImport'", QMUIRoundButton.class);
    target.mTvTermInfo = Utils.findRequiredViewAsType(source, R.id.term_info, "field 'mTvTermInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ImportMnemonicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMnemonic = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mCbTermConfirm = null;
    target.mBtnImport = null;
    target.mTvTermInfo = null;
  }
}
