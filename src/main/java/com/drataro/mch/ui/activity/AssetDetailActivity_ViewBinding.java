/*
 * Connects AssetDetailActivity to the image, name, description and button in its layout. The base
 * binding runs first, then each view is found by id under the root and assigned to the activity's
 * field. unbind clears these fields before calling the base unbind.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class AssetDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AssetDetailActivity target;

  @UiThread
  public AssetDetailActivity_ViewBinding(AssetDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetDetailActivity_ViewBinding(AssetDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.asset_img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.asset_description, "field 'description'", TextView.class);
    target.openSeaButton = Utils.findRequiredViewAsType(source, R.id.open_sea_button, "field 'openSeaButton'", Button.class);
  }

  @Override
  public void unbind() {
    AssetDetailActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.description = null;
    target.openSeaButton = null;

    super.unbind();
  }
}
