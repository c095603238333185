/*
 * Wires a BookmarkAdapter.ViewHolder to one bookmark row's favicon, name and delete button, and
 * releases those references in unbind.
 */
package com.drataro.mch.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;

public final class BookmarkAdapter$ViewHolder_ViewBinding implements Unbinder {

  private BookmarkAdapter.ViewHolder target;

  @UiThread
  public BookmarkAdapter$ViewHolder_ViewBinding(BookmarkAdapter.ViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when source has no view with this id or the view is not of the
    // given class, and uses the quoted field name in the message.
    target.favicon = Utils.findRequiredViewAsType(source, R.id.bookmark_favicon, "field 'favicon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.bookmark_name, "field 'name'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
  }

  @Override
  public void unbind() {
    BookmarkAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a repeated unbind fails at the check above.
    this.target = null;

    target.favicon = null;
    target.name = null;
    target.btnDelete = null;
  }
}
