/*
 * Binds thirteen views of an AssetFragment from its root view and clears the same thirteen fields
 * on unbind. Every lookup is required, so the layout must hold each id with the stated type. A
 * missing or mistyped view throws during construction, and the fields after it stay unset. The
 * binding keeps the fragment in target until unbind, which releases both the fragment and its view
 * fields.
 */
package com.drataro.mch.ui.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.drataro.mch.R;
import com.drataro.mch.ui.view.ExpandableHeightGridView;

public final class AssetFragment_ViewBinding implements Unbinder {
  private AssetFragment target;

  @UiThread
  public AssetFragment_ViewBinding(AssetFragment target, View source) {
    // target is kept so that unbind can reach the fragment, and it also serves as the flag that
    // unbind checks.
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullRefreshLayout'", QMUIPullRefreshLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'sv'", ScrollView.class);
    target.currentWalletLayout = Utils.findRequiredViewAsType(source, R.id.current_wallet_area, "field 'currentWalletLayout'", QMUILinearLayout.class);
    target.walletAddress = Utils.findRequiredViewAsType(source, R.id.wallet_address, "field 'walletAddress'", TextView.class);
    target.totalBalance = Utils.findRequiredViewAsType(source, R.id.total_balance, "field 'totalBalance'", TextView.class);
    target.receiveButton = Utils.findRequiredViewAsType(source, R.id.receive_button, "field 'receiveButton'", QMUIRoundButton.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", QMUIRoundButton.class);
    // The two empty-view and grid pairs use distinct ids, and findRequiredViewAsType checks only
    // the class, so two views of the same class under swapped ids would bind without error.
    target.emptyViewHeroes = Utils.findRequiredViewAsType(source, R.id.emptyView_heroes, "field 'emptyViewHeroes'", QMUIEmptyView.class);
    target.gridHeroes = Utils.findRequiredViewAsType(source, R.id.grid_heroes, "field 'gridHeroes'", ExpandableHeightGridView.class);
    target.emptyViewExtensions = Utils.findRequiredViewAsType(source, R.id.emptyView_extensions, "field 'emptyViewExtensions'", QMUIEmptyView.class);
    target.gridExtensions = Utils.findRequiredViewAsType(source, R.id.grid_extensions, "field 'gridExtensions'", ExpandableHeightGridView.class);
    target.adPlayButton = Utils.findRequiredViewAsType(source, R.id.ad_play_button, "field 'adPlayButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    AssetFragment target = this.target;
    // A second unbind throws here, since the first one set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are set to null; the views are not detached, so the layout itself is left
    // untouched.
    target.mTopBar = null;
    target.mPullRefreshLayout = null;
    target.sv = null;
    target.currentWalletLayout = null;
    target.walletAddress = null;
    target.totalBalance = null;
    target.receiveButton = null;
    target.sendButton = null;
    target.emptyViewHeroes = null;
    target.gridHeroes = null;
    target.emptyViewExtensions = null;
    target.gridExtensions = null;
    target.adPlayButton = null;
  }
}
