/*
 * Binds ChangeWalletActivity's ListView (id list_view_wallet) when constructed and clears it on
 * unbind. The base binding runs before the lookup and after the clearing.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class ChangeWalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeWalletActivity target;

  @UiThread
  public ChangeWalletActivity_ViewBinding(ChangeWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeWalletActivity_ViewBinding(ChangeWalletActivity target, View source) {
    super(target, source);

    this.target = target;

    // If the layout has no list_view_wallet, or that view is not a ListView, this throws with the
    // quoted field name in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_wallet, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChangeWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
