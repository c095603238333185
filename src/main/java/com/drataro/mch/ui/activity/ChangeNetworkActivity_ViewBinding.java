/*
 * Binds the one ListView of ChangeNetworkActivity and clears it on unbind. The base binding is set
 * up before this view and cleared after it.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class ChangeNetworkActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeNetworkActivity target;

  @UiThread
  public ChangeNetworkActivity_ViewBinding(ChangeNetworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNetworkActivity_ViewBinding(ChangeNetworkActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_network, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChangeNetworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail with the exception above rather than pass
    // silently.
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
