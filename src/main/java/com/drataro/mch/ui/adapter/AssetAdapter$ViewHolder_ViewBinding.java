/*
 * Wires an AssetAdapter.ViewHolder to the views of one asset row. The constructor finds each
 * required view by id and stores it in the holder, and unbind clears those references again.
 */
package com.drataro.mch.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;

public final class AssetAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AssetAdapter.ViewHolder target;

  @UiThread
  public AssetAdapter$ViewHolder_ViewBinding(AssetAdapter.ViewHolder target, View source) {
    this.target = target;
    // Each lookup throws if source lacks the id or holds a view of another type, and puts the
    // quoted field name into that error message.
    target.img = Utils.findRequiredViewAsType(source, R.id.asset_img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.asset_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    AssetAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Because target is cleared first, any later call to unbind fails at the null check above.
    this.target = null;

    target.img = null;
    target.name = null;
    target.description = null;
  }
}
