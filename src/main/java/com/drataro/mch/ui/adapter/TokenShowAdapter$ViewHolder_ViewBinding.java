/*
 * Fills the six view fields of a TokenShowAdapter.ViewHolder from a row view by resource id and
 * clears them on unbind. ButterKnife.bind in the holder's init block runs this constructor, so all
 * six fields are set before getView reads any of them.
 */
package com.drataro.mch.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;

public final class TokenShowAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TokenShowAdapter.ViewHolder target;

    @UiThread
    public TokenShowAdapter$ViewHolder_ViewBinding(TokenShowAdapter.ViewHolder target, View view) {
        this.target = target;

        target.tokenImg = Utils.findRequiredViewAsType(view, R.id.token_img, "field 'tokenImg'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.token_name, "field 'name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(view, R.id.token_price, "field 'price'", TextView.class);
        target.pricePercent = Utils.findRequiredViewAsType(view, R.id.token_price_percent, "field 'pricePercent'", TextView.class);
        target.ownNum = Utils.findRequiredViewAsType(view, R.id.own_num, "field 'ownNum'", TextView.class);
        target.ownPrice = Utils.findRequiredViewAsType(view, R.id.own_price, "field 'ownPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        TokenShowAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulling the fields releases the row's views; a Kotlin lateinit field read after this
        // throws instead of returning null.
        target.tokenImg = null;
        target.name = null;
        target.price = null;
        target.pricePercent = null;

        target.ownNum = null;
        target.ownPrice = null;
    }
}
