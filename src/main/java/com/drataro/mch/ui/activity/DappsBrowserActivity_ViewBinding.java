/*
 * Connects DappsBrowserActivity to its browser controls: four ImageViews for back, home, refresh
 * and bookmark, the URL input and a ProgressWebView. Each view is found by id under the root after
 * the base binding is built. unbind nulls all six fields, so the activity keeps no reference to
 * the web view, then lets the base binding finish.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;
import com.drataro.mch.ui.widget.ProgressWebView;

public final class DappsBrowserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DappsBrowserActivity target;

  @UiThread
  public DappsBrowserActivity_ViewBinding(DappsBrowserActivity target) {
    // When no root is passed, the decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DappsBrowserActivity_ViewBinding(DappsBrowserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.btn_home, "field 'btnHome'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.btnBookmark = Utils.findRequiredViewAsType(source, R.id.btn_bookmark, "field 'btnBookmark'", ImageView.class);
    target.etDappsUrl = Utils.findRequiredViewAsType(source, R.id.dapps_url, "field 'etDappsUrl'", EditText.class);
    // The view at webview must be a ProgressWebView, not just any WebView, or this lookup throws.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    DappsBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnHome = null;
    target.btnRefresh = null;
    target.btnBookmark = null;
    target.etDappsUrl = null;
    target.mWebView = null;

    super.unbind();
  }
}
