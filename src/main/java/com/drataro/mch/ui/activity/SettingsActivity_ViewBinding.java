/*
 * Binds the settings screen: a header with the current wallet's name and account, twenty
 * OptionItemView rows and a footer text. Each lookup is required and checked against the declared
 * class, so every one of these ids must exist in the layout with a matching view type. Unbind
 * reverses the work in the same order and then hands on to the base binding.
 */
package com.drataro.mch.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lqr.optionitemview.OptionItemView;
import com.drataro.mch.R;
import com.drataro.mch.ui.base.BaseActivity_ViewBinding;

/**
 * Fills SettingsActivity's view fields from the layout and clears them again on unbind.
 */
public final class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Several field names differ from their ids: mTvName is wallet_name, mTvAccount is
    // wallet_account and mLlCurrentWalletInfo is current_wallet, so search by id when editing the
    // layout.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.wallet_name, "field 'mTvName'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.wallet_account, "field 'mTvAccount'", TextView.class);
    target.mLlCurrentWalletInfo = Utils.findRequiredViewAsType(source, R.id.current_wallet, "field 'mLlCurrentWalletInfo'", LinearLayout.class);
    target.mCreateWallet = Utils.findRequiredViewAsType(source, R.id.create_wallet, "field 'mCreateWallet'", OptionItemView.class);
    target.mChangeWallet = Utils.findRequiredViewAsType(source, R.id.change_wallet, "field 'mChangeWallet'", OptionItemView.class);
    target.mImportWallet = Utils.findRequiredViewAsType(source, R.id.import_wallet, "field 'mImportWallet'", OptionItemView.class);
    // mChangeNetwork and mChangeCurrency bind to the bare ids network and currency.
    target.mChangeNetwork = Utils.findRequiredViewAsType(source, R.id.network, "field 'mChangeNetwork'", OptionItemView.class);
    target.mChangeCurrency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'mChangeCurrency'", OptionItemView.class);
    // From here to mOpenSea the rows are links and actions, all typed OptionItemView; a row
    // swapped for another widget class in the layout fails the check on this line or the ones
    // below.
    target.mMedium = Utils.findRequiredViewAsType(source, R.id.medium, "field 'mMedium'", OptionItemView.class);
    target.mTwitter = Utils.findRequiredViewAsType(source, R.id.twitter, "field 'mTwitter'", OptionItemView.class);
    target.mTelegram = Utils.findRequiredViewAsType(source, R.id.telegram, "field 'mTelegram'", OptionItemView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", OptionItemView.class);
    target.mContactUs = Utils.findRequiredViewAsType(source, R.id.contact_us, "field 'mContactUs'", OptionItemView.class);
    target.mCacheClear = Utils.findRequiredViewAsType(source, R.id.cache_clear, "field 'mCacheClear'", OptionItemView.class);
    target.mCookieClear = Utils.findRequiredViewAsType(source, R.id.cookie_clear, "field 'mCookieClear'", OptionItemView.class);
    target.mEthereum = Utils.findRequiredViewAsType(source, R.id.ethereum, "field 'mEthereum'", OptionItemView.class);
    target.mInfura = Utils.findRequiredViewAsType(source, R.id.infura, "field 'mInfura'", OptionItemView.class);
    target.mCoinMarketCap = Utils.findRequiredViewAsType(source, R.id.coin_market_cap, "field 'mCoinMarketCap'", OptionItemView.class);
    target.mEtherscan = Utils.findRequiredViewAsType(source, R.id.etherscan, "field 'mEtherscan'", OptionItemView.class);
    target.mOpenSea = Utils.findRequiredViewAsType(source, R.id.opensea, "field 'mOpenSea'", OptionItemView.class);
    // mTermInfo binds terms_of_service, and mGameTitleBar binds game_title_bar even though it is
    // typed as an OptionItemView like the other rows.
    target.mTermInfo = Utils.findRequiredViewAsType(source, R.id.terms_of_service, "field 'mTermInfo'", OptionItemView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'mPrivacyPolicy'", OptionItemView.class);
    target.mGameTitleBar = Utils.findRequiredViewAsType(source, R.id.game_title_bar, "field 'mGameTitleBar'", OptionItemView.class);
    // mFooter is the one TextView after the rows; a footer of an unrelated class would fail here.
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A repeated unbind throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvAccount = null;
    target.mLlCurrentWalletInfo = null;
    target.mCreateWallet = null;
    target.mChangeWallet = null;
    target.mImportWallet = null;
    target.mChangeNetwork = null;
    target.mChangeCurrency = null;
    target.mMedium = null;
    target.mTwitter = null;
    target.mTelegram = null;
    target.mShare = null;
    target.mContactUs = null;
    target.mCacheClear = null;
    target.mCookieClear = null;
    target.mEthereum = null;
    target.mInfura = null;
    target.mCoinMarketCap = null;
    target.mEtherscan = null;
    target.mOpenSea = null;
    target.mTermInfo = null;
    target.mPrivacyPolicy = null;
    target.mGameTitleBar = null;
    target.mFooter = null;

    // The base binding's fields are cleared after all twenty-four of this screen's.
    super.unbind();
  }
}
