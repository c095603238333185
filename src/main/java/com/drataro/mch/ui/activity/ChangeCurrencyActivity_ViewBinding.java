/*
 * Binds ChangeCurrencyActivity's single ListView, found under the id list_view_network, and drops
 * it on unbind. The base binding is set up before the lookup and cleared after the field.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class ChangeCurrencyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeCurrencyActivity target;

  @UiThread
  public ChangeCurrencyActivity_ViewBinding(ChangeCurrencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeCurrencyActivity_ViewBinding(ChangeCurrencyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or holds a non-ListView there, so a layout change fails
    // at binding time.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_network, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChangeCurrencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
