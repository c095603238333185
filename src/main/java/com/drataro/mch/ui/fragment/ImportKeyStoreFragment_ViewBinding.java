/*
 * Binds five input and terms views of an ImportKeyStoreFragment from a view tree and clears them
 * on unbind; unlike the mnemonic and private key bindings, it has no password confirmation field.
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

public final class ImportKeyStoreFragment_ViewBinding implements Unbinder {
  private ImportKeyStoreFragment target;

  @UiThread
  public ImportKeyStoreFragment_ViewBinding(ImportKeyStoreFragment target, View source) {
    this.target = target;

    // QrEditText is a project view class, so the view under key_store must be that class or a
    // subclass of it, or binding throws.
    target.mEtKeyStore = Utils.findRequiredViewAsType(source, R.id.key_store, "field 'mEtKeyStore'", QrEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    target.mCbTermConfirm = Utils.findRequiredViewAsType(source, R.id.term_confirm, "field 'mCbTermConfirm'", CheckBox.class);
    target.mBtnImport = Utils.findRequiredViewAsType(source, R.id.import_button, "field 'mBtnImport'", QMUIRoundButton.class);
    target.mTvTermInfo = Utils.findRequiredViewAsType(source, R.id.term_info, "field 'mTvTermInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ImportKeyStoreFragment target = this.target;
    // Throws on a repeated unbind, so callers must unbind only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtKeyStore = null;
    target.mEtPassword = null;
    target.mCbTermConfirm = null;
    target.mBtnImport = null;
    target.mTvTermInfo = null;
  }
}
