/*
 * Binds AdPageActivity's two text labels, info link and two round buttons to the activity's
 * fields, and clears them again. The constructor finds each view by id under a root view after the
 * base binding has run. unbind nulls these fields, then lets the base binding clear its own. Each
 * binding can be unbound only once.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class AdPageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AdPageActivity target;

  @UiThread
  public AdPageActivity_ViewBinding(AdPageActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdPageActivity_ViewBinding(AdPageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.tvCurrentEth = Utils.findRequiredViewAsType(source, R.id.ad_current_eth, "field 'tvCurrentEth'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.ad_paly_count, "field 'tvPlayCount'", TextView.class);
    target.tvInfoLink = Utils.findRequiredViewAsType(source, R.id.ad_info_link, "field 'tvInfoLink'", TextView.class);
    target.receiveButton = Utils.findRequiredViewAsType(source, R.id.receive_button, "field 'receiveButton'", QMUIRoundButton.class);
    target.adPlayButton = Utils.findRequiredViewAsType(source, R.id.ad_play_button, "field 'adPlayButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    AdPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentEth = null;
    target.tvPlayCount = null;
    target.tvInfoLink = null;
    target.receiveButton = null;
    target.adPlayButton = null;

    super.unbind();
  }
}
