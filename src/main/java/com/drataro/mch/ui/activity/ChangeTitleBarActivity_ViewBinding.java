/*
 * Attaches ChangeTitleBarActivity's ListView, looked up by the id list_view_network, to the
 * activity's listView field. unbind detaches it so the activity no longer holds the view.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class ChangeTitleBarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeTitleBarActivity target;

  @UiThread
  public ChangeTitleBarActivity_ViewBinding(ChangeTitleBarActivity target) {
    // Uses the window's decor view as the search root, so binding has to happen after the
    // activity's content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeTitleBarActivity_ViewBinding(ChangeTitleBarActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_network, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChangeTitleBarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
