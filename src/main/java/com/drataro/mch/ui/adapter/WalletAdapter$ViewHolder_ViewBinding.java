/*
 * Fills the four view fields of a WalletAdapter.ViewHolder from a row view by resource id and
 * clears them on unbind; ButterKnife.bind in the holder's init block runs this constructor.
 */
package com.drataro.mch.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;

public final class WalletAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WalletAdapter.ViewHolder target;

    @UiThread
    public WalletAdapter$ViewHolder_ViewBinding(WalletAdapter.ViewHolder target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is of another type, naming the field
        // in the message, so a layout lacking any of these ids fails as soon as the row is built.
        target.img = Utils.findRequiredViewAsType(view, R.id.wallet_img, "field 'img'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.wallet_name, "field 'name'", TextView.class);
        target.account = Utils.findRequiredViewAsType(view, R.id.wallet_account, "field 'account'", TextView.class);
        target.walletSelected = Utils.findRequiredViewAsType(view, R.id.img_wallet_select, "field 'walletSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        WalletAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.img = null;
        target.name = null;
        target.account = null;
        target.walletSelected = null;
    }
}
