/*
 * Builds a settings screen that shows the current wallet's name and address, the chosen currency
 * and network, and the game title bar setting, and turns each option row into a navigation or
 * maintenance action. ButterKnife binds the views from their ids. initView sets up the top bar and
 * footer, and initListener attaches one click handler per row. Most handlers cast the host to
 * MainActivity and call its jump helpers to open another activity, an app or web link, or an
 * in-app page. onResume re-reads the values held by GethUtil, so changes made in the screens this
 * fragment opens appear when the user comes back.
 */
package com.drataro.mch.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.lqr.optionitemview.OptionItemView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drataro.mch.R
import com.drataro.mch.ui.activity.ChangeCurrencyActivity
import com.drataro.mch.ui.activity.ChangeNetworkActivity
import com.drataro.mch.ui.activity.ChangeTitleBarActivity
import com.drataro.mch.ui.activity.ChangeWalletActivity
import com.drataro.mch.ui.activity.CreateWalletActivity
import com.drataro.mch.ui.activity.EditWalletActivity
import com.drataro.mch.ui.activity.ImportWalletActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BaseFragment
import com.drataro.mch.ui.presenter.SettingsFgPresenter
import com.drataro.mch.ui.view.ISettingsFgView
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

class SettingsFragment : BaseFragment<ISettingsFgView, SettingsFgPresenter>(), ISettingsFgView {

    override fun provideContentViewId(): Int {
        return R.layout.fragment_settings
    }

    override fun createPresenter(): SettingsFgPresenter {
        // The presenter receives the host as a BaseActivity, and this cast throws if the fragment
        // is attached to some other kind of activity.
        return SettingsFgPresenter(activity as BaseActivity<*, *>)
    }


    @BindView(R.id.topbar)
    internal lateinit var mTopBar: QMUITopBar

    /**
     * This whole block is clickable and opens the edit screen; its name and address text views are
     * filled in onResume.
     */
    @BindView(R.id.current_wallet)
    internal lateinit var mLlCurrentWalletInfo: LinearLayout

    @BindView(R.id.wallet_name)
    internal lateinit var mTvName: TextView

    @BindView(R.id.wallet_account)
    internal lateinit var mTvAccount: TextView

    @BindView(R.id.currency)
    internal lateinit var mChangeCurrency: OptionItemView

    @BindView(R.id.network)
    internal lateinit var mChangeNetwork: OptionItemView

    @BindView(R.id.create_wallet)
    internal lateinit var mCreateWallet: OptionItemView

    @BindView(R.id.import_wallet)
    internal lateinit var mImportWallet: OptionItemView

    @BindView(R.id.change_wallet)
    internal lateinit var mChangeWallet: OptionItemView

    @BindView(R.id.share)
    internal lateinit var mShare: OptionItemView

    @BindView(R.id.medium)
    internal lateinit var mMedium: OptionItemView

    @BindView(R.id.twitter)
    internal lateinit var mTwitter: OptionItemView

    @BindView(R.id.telegram)
    internal lateinit var mTelegram: OptionItemView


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

    @BindView(R.id.contact_us)
    internal lateinit var mContactUs: OptionItemView

    @BindView(R.id.cookie_clear)
    internal lateinit var mCookieClear: OptionItemView

    @BindView(R.id.cache_clear)
    internal lateinit var mCacheClear: OptionItemView

    @BindView(R.id.footer)
    internal lateinit var mFooter: TextView

    @BindView(R.id.game_title_bar)
    internal lateinit var mGameTitleBar: OptionItemView


    override fun init() {}

    override fun initView(rootView: View) {
        initTopBar()
        // The "%s %s" format joins the app name and versionName with one space, so a versionName
        // of 1.4.2 gives the app name followed by " 1.4.2".
        mFooter.text = String.format("%s %s", getString(R.string.app_name), UIUtils.versionName)
    }

    override fun initData() {}

    /**
     * Each handler that casts activity to MainActivity throws when clicked if the host is a
     * different activity type. The handlers that use activity!! throw only if the fragment is
     * detached at that moment.
     */
    override fun initListener() {
        mLlCurrentWalletInfo.setOnClickListener {
            (activity as MainActivity).jumpToActivity(EditWalletActivity::class.java)
        }
        mCreateWallet.setOnClickListener {
            (activity as MainActivity).jumpToActivity(CreateWalletActivity::class.java)
        }
        mChangeWallet.setOnClickListener {
            (activity as MainActivity).jumpToActivity(ChangeWalletActivity::class.java)
        }
        mImportWallet.setOnClickListener {
            (activity as MainActivity).jumpToActivity(ImportWalletActivity::class.java)
        }
        mChangeNetwork.setOnClickListener {
            (activity as MainActivity).jumpToActivity(ChangeNetworkActivity::class.java)
        }
        mChangeCurrency.setOnClickListener {
            (activity as MainActivity).jumpToActivity(ChangeCurrencyActivity::class.java)
        }
        // Each social row passes an app-specific URI first and a web address second to jumpToUrl.
        mMedium.setOnClickListener {
            (activity as MainActivity).jumpToUrl("medium://user?screen_name=examplewallet", "https://medium.com/@examplewallet")
        }
        mTwitter.setOnClickListener {
            (activity as MainActivity).jumpToUrl("twitter://user?user_id=000000000000000000", "https://twitter.com/examplewallet")
        }
        mTelegram.setOnClickListener {
            (activity as MainActivity).jumpToUrl("tg://resolve?domain=examplewallet", "https://t.me/examplewallet")
        }
        // The share row is hidden here, so the listener set just below can only fire if the row is
        // made visible again.
        mShare.visibility = View.GONE
        mShare.setOnClickListener {
            (activity as MainActivity).jumpToUrl("https://itunes.apple.com/app/idYOUR_APP_ID")
        }

        // These rows open pages inside the app, passing the URL and the title to show.
        mEthereum.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity("https://www.ethereum.org", "Ethereum")
        }
        mInfura.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity("https://infura.io", "Infura")
        }
        mCoinMarketCap.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity("https://coinmarketcap.com", "CoinMarketCap")
        }
        mEtherscan.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity("https://etherscan.io", "Etherscan")
        }
        // This row goes through jumpToDappsBrowserActivity rather than the plain web view used by
        // its neighbours.
        mOpenSea.setOnClickListener {
            (activity as MainActivity).jumpToDappsBrowserActivity("https://opensea.io?ref=0x0000000000000000000000000000000000000000", "OpenSea")
        }
        // The legal pages take both their URL and their title from string resources, so each can
        // vary by locale.
        mTermInfo.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity(getString(R.string.termsUrl), getString(R.string.terms_of_service))
        }
        mPrivacyPolicy.setOnClickListener {
            (activity as MainActivity).jumpToWebViewActivity(getString(R.string.privacyPolicyUrl), getString(R.string.privacy_policy))
        }
        mContactUs.setOnClickListener {
            UIUtils.sendContactUsMail(activity!!)
        }
        mCookieClear.setOnClickListener {
            UIUtils.showConfirmCookiesClearDialog(activity!!)
        }
        mCacheClear.setOnClickListener {
            // The first step tries a hard reload of the dapps fragment held by MainActivity. Any
            // exception on that path, including a failed cast, falls back to
            // UIUtils.clearCache(0).
            try {
                (activity as MainActivity).dappsFragment.hardReload()
            } catch (e: Exception) {
                UIUtils.clearCache(0)
            }
            // This tip is shown after either branch, so the user sees it whether the reload or the
            // fallback ran. An exception thrown by clearCache itself would skip it.
            UIUtils.showSuccessTip(activity as MainActivity, R.string.done)
        }
        mGameTitleBar.setOnClickListener {
            (activity as MainActivity).jumpToActivity(ChangeTitleBarActivity::class.java)
        }
    }

    private fun initTopBar() {
        mTopBar.setTitle(R.string.setting)
        mTopBar.setBackgroundColor(UIUtils.getColor(R.color.title_bar_color))
    }


    /**
     * The values are refreshed on every resume rather than once in initData, so edits made in the
     * wallet, currency, network or title bar screens show up after navigating back.
     */
    override fun onResume() {
        super.onResume()
        val currentAccount = GethUtil.currentAccount
        mTvName.setText(currentAccount.name)
        mTvAccount.setText(currentAccount.address)
        mChangeCurrency.setRightText(GethUtil.currentGethCurrency.displayName)
        mChangeNetwork.setRightText(GethUtil.currentGethNet.displayName)
        // The boolean picks which string resource to show: true gives game_bar_show and false
        // gives game_bar_hide.
        mGameTitleBar.setRightText(if (GethUtil.showGameTitleBar) R.string.game_bar_show else R.string.game_bar_hide)
    }
}
