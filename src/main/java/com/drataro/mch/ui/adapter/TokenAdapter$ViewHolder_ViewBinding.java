/*
 * Fills the four view fields of a TokenAdapter.ViewHolder from a row view by resource id, and
 * clears them again on unbind. The constructor runs when the holder's init block calls
 * ButterKnife.bind, so the holder's fields are set before the adapter first reads them.
 */
package com.drataro.mch.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;

public final class TokenAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TokenAdapter.ViewHolder target;

    @UiThread
    public TokenAdapter$ViewHolder_ViewBinding(TokenAdapter.ViewHolder target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in that error.
        target.tokenImg = Utils.findRequiredViewAsType(view, R.id.token_img, "field 'tokenImg'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.token_name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(view, R.id.token_description, "field 'description'", TextView.class);
        target.tokenSelectImg = Utils.findRequiredViewAsType(view, R.id.img_token_select, "field 'tokenSelectImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        TokenAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tokenImg = null;
        target.name = null;
        target.description = null;
        target.tokenSelectImg = null;
    }
}
