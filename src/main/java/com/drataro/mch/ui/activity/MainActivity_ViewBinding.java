/*
 * Binds three tab entries, each a LinearLayout holding two TextViews, plus the NoScrollViewPager
 * that holds the pages. The one-argument constructor searches under the window's decor view, so it
 * only works once the activity has set its content view. The two-argument form takes any root. The
 * superclass constructor runs first and binds the base screen's fields before any of these.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.ui.view.NoScrollViewPager;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

/**
 * Fills MainActivity's view fields from the layout and clears them again on unbind.
 */
public final class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent from the
    // layout or the view is not of the given class, so a layout edit that drops or retypes one of
    // these views fails at bind time, not later.
    target.mLlGame = Utils.findRequiredViewAsType(source, R.id.llGame, "field 'mLlGame'", LinearLayout.class);
    target.mTvGameNormal = Utils.findRequiredViewAsType(source, R.id.tvGameNormal, "field 'mTvGameNormal'", TextView.class);
    target.mTabbar1Text = Utils.findRequiredViewAsType(source, R.id.tabbar1_text, "field 'mTabbar1Text'", TextView.class);
    target.mLlAsset = Utils.findRequiredViewAsType(source, R.id.llAsset, "field 'mLlAsset'", LinearLayout.class);
    target.mTvAssetNormal = Utils.findRequiredViewAsType(source, R.id.tvAssetNormal, "field 'mTvAssetNormal'", TextView.class);
    target.mTabbar3Text = Utils.findRequiredViewAsType(source, R.id.tabbar3_text, "field 'mTabbar3Text'", TextView.class);
    target.mLlOpensea = Utils.findRequiredViewAsType(source, R.id.llOpensea, "field 'mLlOpensea'", LinearLayout.class);
    target.mTvOpenseaNormal = Utils.findRequiredViewAsType(source, R.id.tvOpenseaNormal, "field 'mTvOpenseaNormal'", TextView.class);
    // The text fields keep their tabbar numbers 1, 3 and 6 while the containers are named game,
    // asset and opensea, so pair them by id, not by name.
    target.mTabbar6Text = Utils.findRequiredViewAsType(source, R.id.tabbar6_text, "field 'mTabbar6Text'", TextView.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'mVpContent'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlGame = null;
    target.mTvGameNormal = null;
    target.mTabbar1Text = null;
    target.mLlAsset = null;
    target.mTvAssetNormal = null;
    target.mTabbar3Text = null;
    target.mLlOpensea = null;
    target.mTvOpenseaNormal = null;
    target.mTabbar6Text = null;
    target.mVpContent = null;

    // The base fields are cleared last, after this screen's own.
    super.unbind();
  }
}
