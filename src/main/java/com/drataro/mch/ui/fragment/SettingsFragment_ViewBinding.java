/*
 * Binds the settings screen of a SettingsFragment: a top bar, a current wallet block with name and
 * account texts, a footer text and twenty option rows. On unbind it nulls all twenty-five fields.
 * Every lookup is required, so the layout must contain each id with the stated type. Otherwise
 * construction throws before the remaining fields are set.
 */
package com.drataro.mch.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lqr.optionitemview.OptionItemView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.drataro.mch.R;

public final class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    // target is stored first, so it is already set even if a later lookup fails.
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mLlCurrentWalletInfo = Utils.findRequiredViewAsType(source, R.id.current_wallet, "field 'mLlCurrentWalletInfo'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.wallet_name, "field 'mTvName'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.wallet_account, "field 'mTvAccount'", TextView.class);
    target.mChangeWallet = Utils.findRequiredViewAsType(source, R.id.change_wallet, "field 'mChangeWallet'", OptionItemView.class);
    target.mCreateWallet = Utils.findRequiredViewAsType(source, R.id.create_wallet, "field 'mCreateWallet'", OptionItemView.class);
    target.mImportWallet = Utils.findRequiredViewAsType(source, R.id.import_wallet, "field 'mImportWallet'", OptionItemView.class);
    // mChangeCurrency comes from the id currency and mChangeNetwork from the id network; the field
    // names do not follow the ids, so search by id when editing the layout.
    target.mChangeCurrency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'mChangeCurrency'", OptionItemView.class);
    // The rows from medium through opensea are each bound as OptionItemView; their ids are
    // distinct, and a row whose layout tag changes class makes the bind throw.
    target.mMedium = Utils.findRequiredViewAsType(source, R.id.medium, "field 'mMedium'", OptionItemView.class);
    target.mTwitter = Utils.findRequiredViewAsType(source, R.id.twitter, "field 'mTwitter'", OptionItemView.class);
    target.mTelegram = Utils.findRequiredViewAsType(source, R.id.telegram, "field 'mTelegram'", OptionItemView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", OptionItemView.class);
    // mTermInfo is bound from terms_of_service, not from term_info as the import screens use.
    target.mTermInfo = Utils.findRequiredViewAsType(source, R.id.terms_of_service, "field 'mTermInfo'", OptionItemView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'mPrivacyPolicy'", OptionItemView.class);
    target.mContactUs = Utils.findRequiredViewAsType(source, R.id.contact_us, "field 'mContactUs'", OptionItemView.class);
    target.mChangeNetwork = Utils.findRequiredViewAsType(source, R.id.network, "field 'mChangeNetwork'", OptionItemView.class);
    target.mEthereum = Utils.findRequiredViewAsType(source, R.id.ethereum, "field 'mEthereum'", OptionItemView.class);
    target.mInfura = Utils.findRequiredViewAsType(source, R.id.infura, "field 'mInfura'", OptionItemView.class);
    target.mCoinMarketCap = Utils.findRequiredViewAsType(source, R.id.coin_market_cap, "field 'mCoinMarketCap'", OptionItemView.class);
    target.mEtherscan = Utils.findRequiredViewAsType(source, R.id.etherscan, "field 'mEtherscan'", OptionItemView.class);
    target.mOpenSea = Utils.findRequiredViewAsType(source, R.id.opensea, "field 'mOpenSea'", OptionItemView.class);
    // mFooter is the only TextView after the wallet block, and it sits between option rows in the
    // bind order.
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", TextView.class);
    target.mCacheClear = Utils.findRequiredViewAsType(source, R.id.cache_clear, "field 'mCacheClear'", OptionItemView.class);
    target.mCookieClear = Utils.findRequiredViewAsType(source, R.id.cookie_clear, "field 'mCookieClear'", OptionItemView.class);
    // Here mGameTitleBar is an OptionItemView taken from game_title_bar, the same id that
    // MCHFragment binds as a LinearLayout, so each layout must use the class its binder expects.
    target.mGameTitleBar = Utils.findRequiredViewAsType(source, R.id.game_title_bar, "field 'mGameTitleBar'", OptionItemView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared below in the same order, so adding a bound
    // field means adding its null here too.
    target.mTopBar = null;
    target.mLlCurrentWalletInfo = null;
    target.mTvName = null;
    target.mTvAccount = null;
    target.mChangeWallet = null;
    target.mCreateWallet = null;
    target.mImportWallet = null;
    target.mChangeCurrency = null;
    target.mMedium = null;
    target.mTwitter = null;
    target.mTelegram = null;
    target.mShare = null;
    target.mTermInfo = null;
    target.mPrivacyPolicy = null;
    target.mContactUs = null;
    target.mChangeNetwork = null;
    target.mEthereum = null;
    target.mInfura = null;
    target.mCoinMarketCap = null;
    target.mEtherscan = null;
    target.mOpenSea = null;
    target.mFooter = null;
    target.mCacheClear = null;
    target.mCookieClear = null;
    target.mGameTitleBar = null;
  }
}
