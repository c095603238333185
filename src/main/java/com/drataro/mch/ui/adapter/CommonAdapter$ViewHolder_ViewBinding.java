/*
 * Binds the single name field of a CommonAdapter.ViewHolder to the row's OptionItemView and clears
 * that field on unbind.
 */
package com.drataro.mch.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lqr.optionitemview.OptionItemView;
import com.drataro.mch.R;

public final class CommonAdapter$ViewHolder_ViewBinding implements Unbinder {

  private CommonAdapter.ViewHolder target;

  @UiThread
  public CommonAdapter$ViewHolder_ViewBinding(CommonAdapter.ViewHolder target, View source) {
    this.target = target;
    // Throws if the row has no view with this id or that view is not an OptionItemView.
    target.name = Utils.findRequiredViewAsType(source, R.id.common_item_name, "field 'name'", OptionItemView.class);
  }

  @Override
  public void unbind() {
    CommonAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // After target is nulled, a second unbind call throws instead of clearing the field again.
    this.target = null;

    target.name = null;
  }
}
