/*
 * Binds six navigation and page views of an MCHFragment from a view tree: the title bar, three
 * image buttons, a URL input and a progress web view. It nulls those references on unbind.
 */
package com.drataro.mch.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.widget.ProgressWebView;

public final class MCHFragment_ViewBinding implements Unbinder {
  private MCHFragment target;

  @UiThread
  public MCHFragment_ViewBinding(MCHFragment target, View source) {
    this.target = target;

    target.gameTitleBar = Utils.findRequiredViewAsType(source, R.id.game_title_bar, "field 'gameTitleBar'", LinearLayout.class);
    // The three buttons are bound as ImageView, so only the image type is checked; no click
    // listeners are set here.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.btn_home, "field 'btnHome'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.etDappsUrl = Utils.findRequiredViewAsType(source, R.id.dapps_url, "field 'etDappsUrl'", EditText.class);
    // ProgressWebView is a project widget, so the view under the id webview must be an instance of
    // it, and any other type makes the bind fail.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    MCHFragment target = this.target;
    // Guards against unbinding twice, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameTitleBar = null;
    target.btnBack = null;
    target.btnHome = null;
    target.btnRefresh = null;
    target.etDappsUrl = null;
    target.mWebView = null;
  }
}
