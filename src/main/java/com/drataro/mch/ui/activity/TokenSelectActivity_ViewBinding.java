/*
 * Binds the token picker's ListView and its complete button under the given root, the decor view
 * when only the activity is passed, after the base binding has run; unbind clears both and works
 * once.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

/**
 * Fills TokenSelectActivity's view fields from the layout and clears them again on unbind.
 */
public final class TokenSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TokenSelectActivity target;

  @UiThread
  public TokenSelectActivity_ViewBinding(TokenSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TokenSelectActivity_ViewBinding(TokenSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.completeButton = Utils.findRequiredViewAsType(source, R.id.complete_button, "field 'completeButton'", Button.class);
    // The field listView comes from the id list_view_tokens_add, so the names do not match.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_tokens_add, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    TokenSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeButton = null;
    target.listView = null;

    super.unbind();
  }
}
