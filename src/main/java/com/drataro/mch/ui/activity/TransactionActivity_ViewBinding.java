/*
 * Binds a QMUIGroupListView and a QMUIEmptyView under the given root after the base binding;
 * unbind works once and clears them before the base fields.
 */
package com.drataro.mch.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

/**
 * Fills TransactionActivity's view fields from the layout and clears them again on unbind.
 */
public final class TransactionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransactionActivity target;

  @UiThread
  public TransactionActivity_ViewBinding(TransactionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionActivity_ViewBinding(TransactionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
    // emptyView must exist in the layout even when there are entries, because the lookup is
    // required and happens when the screen binds.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
    TransactionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupListView = null;
    target.emptyView = null;

    super.unbind();
  }
}
