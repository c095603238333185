/*
 * Binds ImportWalletActivity's QMUI tab segment and its ViewPager to the activity's fields. unbind
 * clears both fields, then the base binding clears its views.
 */
package com.drataro.mch.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

public final class ImportWalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImportWalletActivity target;

  @UiThread
  public ImportWalletActivity_ViewBinding(ImportWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportWalletActivity_ViewBinding(ImportWalletActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    // The pager is looked up as the androidx ViewPager, so a layout using another pager class
    // fails this lookup.
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImportWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws.
    this.target = null;

    target.mTabSegment = null;
    target.mContentViewPager = null;

    super.unbind();
  }
}
