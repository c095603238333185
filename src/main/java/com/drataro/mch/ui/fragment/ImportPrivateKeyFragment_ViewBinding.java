/*
 * Binds the key input, the password and confirmation fields, the terms checkbox, the import button
 * and the terms text of an ImportPrivateKeyFragment. On unbind it nulls each of them, so the
 * fragment keeps no references to them.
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

public final class ImportPrivateKeyFragment_ViewBinding implements Unbinder {
  private ImportPrivateKeyFragment target;

  @UiThread
  public ImportPrivateKeyFragment_ViewBinding(ImportPrivateKeyFragment target, View source) {
    // target is stored before the lookups so unbind can later find the fragment; if a lookup
    // throws, the fields bound up to that point stay set.
    this.target = target;

    target.mEtPrivateKey = Utils.findRequiredViewAsType(source, R.id.private_key, "field 'mEtPrivateKey'", QrEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mCbTermConfirm = Utils.findRequiredViewAsType(source, R.id.term_confirm, "field 'mCbTermConfirm'", CheckBox.class);
    target.mBtnImport = Utils.findRequiredViewAsType(source, R.id.import_button, "field 'mBtnImport'", QMUIRoundButton.class);
    target.mTvTermInfo = Utils.findRequiredViewAsType(source, R.id.term_info, "field 'mTvTermInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ImportPrivateKeyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any repeated unbind into the exception above.
    this.target = null;

    target.mEtPrivateKey = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mCbTermConfirm = null;
    target.mBtnImport = null;
    target.mTvTermInfo = null;
  }
}
