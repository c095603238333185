/*
 * Builds the settings screen. Its layout rows open other activities, external links, in-app web
 * pages, or cache and cookie actions, and the wallet summary refreshes each time the screen
 * returns to the foreground. BaseActivity calls the lifecycle hooks. initView sets the toolbar and
 * footer, initListener attaches one click handler per row, and onResume reads the current account,
 * currency, network and title-bar flag from GethUtil. Because those values are re-read on resume,
 * edits made in the activities opened from here show up as soon as the user comes back.
 */
package com.drataro.mch.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.lqr.optionitemview.OptionItemView
import com.drataro.mch.R
import com.drataro.mch.app.base.BaseApp
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.presenter.SettingsFgPresenter
import com.drataro.mch.ui.view.ISettingsFgView
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

class SettingsActivity : BaseActivity<ISettingsFgView, SettingsFgPresenter>(), ISettingsFgView {
    override fun provideContentViewId() = R.layout.fragment_settings

    /**
     * ButterKnife fills these lateinit views after the content view is set, so reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.wallet_name)
    internal lateinit var mTvName: TextView

    @BindView(R.id.wallet_account)
    internal lateinit var mTvAccount: TextView

    @BindView(R.id.current_wallet)
    internal lateinit var mLlCurrentWalletInfo: LinearLayout

    @BindView(R.id.create_wallet)
    internal lateinit var mCreateWallet: OptionItemView

    @BindView(R.id.change_wallet)
    internal lateinit var mChangeWallet: OptionItemView

    @BindView(R.id.import_wallet)
    internal lateinit var mImportWallet: OptionItemView

    @BindView(R.id.network)
    internal lateinit var mChangeNetwork: OptionItemView
    @BindView(R.id.currency)
    internal lateinit var mChangeCurrency: OptionItemView


    @BindView(R.id.medium)
    internal lateinit var mMedium: OptionItemView

    @BindView(R.id.twitter)
    internal lateinit var mTwitter: OptionItemView

    @BindView(R.id.telegram)
    internal lateinit var mTelegram: OptionItemView

    @BindView(R.id.share)
    internal lateinit var mShare: OptionItemView
    @BindView(R.id.contact_us)
    internal lateinit var mContactUs: OptionItemView
    @BindView(R.id.cache_clear)
    internal lateinit var mCacheClear: OptionItemView

    @BindView(R.id.cookie_clear)
    internal lateinit var mCookieClear: OptionItemView
    @BindView(R.id.ethereum)
    internal lateinit var mEthereum: OptionItemView

    @BindView(R.id.infura)
    internal lateinit var mInfura: OptionItemView

    @BindView(R.id.coin_market_cap)
    internal lateinit var mCoinMarketCap: OptionItemView

    @BindView(R.id.etherscan)
    internal lateinit var mEtherscan: OptionItemView

    @BindView(R.id.opensea)
    internal lateinit var mOpenSea: OptionItemView

    @BindView(R.id.terms_of_service)
    internal lateinit var mTermInfo: OptionItemView

    @BindView(R.id.privacy_policy)
    internal lateinit var mPrivacyPolicy: OptionItemView

    @BindView(R.id.game_title_bar)
    internal lateinit var mGameTitleBar: OptionItemView

    override fun initData() {

    }

    /**
     * The presenter is built with this activity as its ISettingsFgView.
     */
    override fun createPresenter(): SettingsFgPresenter? = SettingsFgPresenter(this)


    override fun init() {
    }

    override fun initView() {
        initTopBar()
        // The two placeholders are joined with a single space, so an app named "Wallet" at version
        // 1.2.0 shows "Wallet 1.2.0".
        val footerText = String.format("%s %s", getString(R.string.app_name), UIUtils.versionName)
        // mFooter is declared at the end of the class but is bound like the other views, so it is
        // ready here.
        mFooter.setText(footerText)
    }

    override fun initListener() {
        mLlCurrentWalletInfo.setOnClickListener { jumpToActivity(EditWalletActivity::class.java) }
        mCreateWallet.setOnClickListener { jumpToActivity(CreateWalletActivity::class.java) }
        mChangeWallet.setOnClickListener { jumpToActivity(ChangeWalletActivity::class.java) }
        mImportWallet.setOnClickListener { jumpToActivity(ImportWalletActivity::class.java) }
        mChangeNetwork.setOnClickListener { jumpToActivity(ChangeNetworkActivity::class.java) }
        mChangeCurrency.setOnClickListener { jumpToActivity(ChangeCurrencyActivity::class.java) }
        // Each social row passes jumpToUrl a deep-link URI first and a plain web address second.
        mMedium.setOnClickListener { this.jumpToUrl("medium://user?screen_name=example_wallet", "https://medium.com/@example_wallet") }
        mTwitter.setOnClickListener { this.jumpToUrl("twitter://user?user_id=1000000000000000000", "https://twitter.com/example_wallet") }
        mTelegram.setOnClickListener { this.jumpToUrl("tg://resolve?domain=example_wallet", "https://t.me/example_wallet") }
        // Hiding the row leaves its listener below in place, so making the row visible again is
        // enough to restore the action.
        mShare.setVisibility(View.GONE)
        mShare.setOnClickListener { this.jumpToUrl("https://itunes.apple.com/app/id0000000000") }
        // These rows open inside the app through jumpToWebViewActivity with a fixed page title.
        // The OpenSea row uses the dapps browser instead.
        mEthereum.setOnClickListener { this.jumpToWebViewActivity("https://www.ethereum.org", "Ethereum") }
        mInfura.setOnClickListener { this.jumpToWebViewActivity("https://infura.io", "Infura") }
        mCoinMarketCap.setOnClickListener { this.jumpToWebViewActivity("https://coinmarketcap.com", "CoinMarketCap") }
        mEtherscan.setOnClickListener { this.jumpToWebViewActivity("https://etherscan.io", "Etherscan") }
        mOpenSea.setOnClickListener { this.jumpToDappsBrowserActivity("https://opensea.io?ref=0x0000000000000000000000000000000000000000", "OpenSea") }
        // The URL and the title both come from string resources, so the target page can differ per
        // locale.
        mTermInfo.setOnClickListener { this.jumpToWebViewActivity(getString(R.string.termsUrl), getString(R.string.terms_of_service)) }
        mPrivacyPolicy.setOnClickListener { this.jumpToWebViewActivity(getString(R.string.privacyPolicyUrl), getString(R.string.privacy_policy)) }
        mContactUs.setOnClickListener { UIUtils.sendContactUsMail(this@SettingsActivity) }
        mCookieClear.setOnClickListener { UIUtils.showConfirmCookiesClearDialog(this) }
        // When the main activity and its dapps fragment both exist, the fragment's hardReload is
        // used. If either is null, or any step throws, the handler falls back to clearCache(0).
        mCacheClear.setOnClickListener {
            try {
                val mainActivity = BaseApp.getMainActivity()
                if (mainActivity != null) {
                    val dappsFragment = mainActivity.dappsFragment
                    if (dappsFragment != null) {
                        dappsFragment.hardReload()
                    } else {
                        UIUtils.clearCache(0)
                    }
                } else {
                    UIUtils.clearCache(0)
                }
            } catch (e: Exception) {
                UIUtils.clearCache(0)
            }

            // This sits after the try/catch, so the tip appears on every path unless clearCache
            // throws inside the catch block.
            UIUtils.showSuccessTip(this, R.string.done)
        }
        mGameTitleBar.setOnClickListener { jumpToActivity(ChangeTitleBarActivity::class.java) }
    }

    private fun initTopBar() {
        setToolbarTitle(R.string.setting)
    }

    override fun onResume() {
        super.onResume()
        // These values are read on every resume rather than once in initView, so the name, address
        // and choices changed in other screens stay current.
        val currentAccount = GethUtil.currentAccount
        mTvName.setText(currentAccount.name)
        mTvAccount.setText(currentAccount.address)
        mChangeCurrency.setRightText(GethUtil.currentGethCurrency.displayName)
        mChangeNetwork.setRightText(GethUtil.currentGethNet.displayName)
        // The boolean flag picks between the "show" and "hide" string resources for the row's
        // right-hand text.
        mGameTitleBar.setRightText(if (GethUtil.showGameTitleBar) R.string.game_bar_show else R.string.game_bar_hide)
    }

    @BindView(R.id.footer)
    internal lateinit var mFooter: TextView
}
