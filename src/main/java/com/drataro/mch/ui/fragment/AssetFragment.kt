/*
 * Shows the current wallet's address, its selected token balance and two grids of collectible
 * assets, and keeps them up to date from the network. init creates the account helper and a
 * repeating timer. initView builds the two grids over heroList and extensionList, and initListener
 * wires the buttons. Balance and asset refreshes run on background threads started from onResume,
 * pull-to-refresh and the timer. They write into the shared lists and the Realm balance records,
 * then post view updates to the main thread through UIUtils.postTaskSafely. The refresh methods
 * read fields set in init and initView, so they rely on both having run first.
 */
package com.drataro.mch.ui.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.UiThread

import butterknife.BindView

import com.google.gson.Gson
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drataro.mch.R
import com.drataro.mch.db.Balances
import com.drataro.mch.model.GethAccount
import com.drataro.mch.model.OpenSeaAsset
import com.drataro.mch.network.RetrofitManager
import com.drataro.mch.ui.activity.AdPageActivity
import com.drataro.mch.ui.activity.AssetDetailActivity
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.ui.activity.SendActivity
import com.drataro.mch.ui.activity.SettingsActivity
import com.drataro.mch.ui.activity.TransactionActivity
import com.drataro.mch.ui.adapter.AssetAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BaseFragment
import com.drataro.mch.ui.presenter.TokenFgPresenter
import com.drataro.mch.ui.view.ExpandableHeightGridView
import com.drataro.mch.ui.view.ITokenFgView
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethBigInt
import com.drataro.mch.util.GethBoundContract
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper
import com.drataro.mch.util.UIUtils

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

import org.ethereum.geth.Account

class AssetFragment : BaseFragment<ITokenFgView, TokenFgPresenter>(), ITokenFgView {


    /**
     * Taken from GethUtil in init; its address keys the keystore check, the balance lookups and
     * the asset query.
     */
    private lateinit var currentAccount: GethAccount
    /**
     * Wall-clock millis of the last asset reload; 0 lets the first updateAssets call pass the
     * ten-minute check.
     */
    private var assetUpdateTime = 0L
    /**
     * Nullable so that init schedules only one timer and onDestroy can cancel it and allow a fresh
     * one later.
     */
    private var timer: Timer? = null

    @BindView(R.id.topbar)
    internal lateinit var mTopBar: QMUITopBar

    @BindView(R.id.pull_to_refresh)
    internal lateinit var mPullRefreshLayout: QMUIPullRefreshLayout

    @BindView(R.id.current_wallet_area)
    internal lateinit var currentWalletLayout: QMUILinearLayout

    @BindView(R.id.receive_button)
    internal lateinit var receiveButton: QMUIRoundButton

    @BindView(R.id.send_button)
    internal lateinit var sendButton: QMUIRoundButton

    @BindView(R.id.wallet_address)
    internal lateinit var walletAddress: TextView

    @BindView(R.id.total_balance)
    internal lateinit var totalBalance: TextView

    @BindView(R.id.grid_heroes)
    internal lateinit var gridHeroes: ExpandableHeightGridView

    @BindView(R.id.grid_extensions)
    internal lateinit var gridExtensions: ExpandableHeightGridView

    @BindView(R.id.scroll_view)
    internal lateinit var sv: ScrollView

    @BindView(R.id.emptyView_heroes)
    internal lateinit var emptyViewHeroes: QMUIEmptyView

    @BindView(R.id.emptyView_extensions)
    internal lateinit var emptyViewExtensions: QMUIEmptyView

    @BindView(R.id.ad_play_button)
    internal lateinit var adPlayButton: QMUIRoundButton

    /**
     * Passed to the adapters; updateAssets clears and refills them off the main thread, then posts
     * notifyDataSetChanged.
     */
    private lateinit var heroList: MutableList<OpenSeaAsset>
    private lateinit var extensionList: MutableList<OpenSeaAsset>

    private lateinit var heroesAdapter: AssetAdapter
    private lateinit var extensionsAdapter: AssetAdapter

    private lateinit var gethAccountHelper: GethAccountHelper


    /**
     * The timer task first runs 60 s after scheduling and then every 60 s on the timer's own
     * thread, refreshing the balance only while UIUtils.isForeground is true.
     */
    override fun init() {
        gethAccountHelper = GethAccountHelper(context!!)
        currentAccount = GethUtil.currentAccount
        if (timer == null) {
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        if (UIUtils.isForeground) {
                            updateEthBalance()
                        }
                    }
                }, 60000, 60000)
            }
        }
    }

    override fun initData() {
        mPullRefreshLayout.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }

            // Runs the blocking updates on a new thread and posts finishRefresh 500 ms after both
            // return. Because updateAssets skips reloads within ten minutes, a pull soon after a
            // reload refreshes only the balance.
            override fun onRefresh() {
                Thread {
                    updateEthBalance()
                    updateAssets()
                    mPullRefreshLayout.postDelayed({
                        mPullRefreshLayout.finishRefresh()
                    }, 500)
                }.start()
            }
        })
    }

    override fun initView(rootView: View) {
        initTopBar()

        // Converts 15 dp and 14 dp to pixels for the wallet card's corner radius and shadow, drawn
        // at 0.25 shadow alpha.
        val radius = QMUIDisplayHelper.dp2px(context, 15)
        val shadowRadius = QMUIDisplayHelper.dp2px(context, 14)
        currentWalletLayout.setRadiusAndShadow(radius, shadowRadius, 0.25f)

        // account is assigned only when the keystore holds this address; updateBalance(Balances)
        // checks the same condition before reading it.
        if (gethAccountHelper.isExist(currentAccount.address)) {
            account = GethUtil.getAccount(currentAccount.address)!!
        }

        walletAddress.text = currentAccount.address

        heroList = ArrayList()
        heroesAdapter = AssetAdapter(heroList, context!!)

        with(gridHeroes) {
            adapter = heroesAdapter
            isExpanded = true
            // Serializes the tapped asset to JSON under "asset" for AssetDetailActivity; the cast
            // needs the host activity to be a MainActivity.
            onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
                val asset = heroesAdapter.getItem(i)
                val intent = Intent(this@AssetFragment.context, AssetDetailActivity::class.java)
                intent.putExtra("asset", Gson().toJson(asset))
                (activity as MainActivity).jumpToActivity(intent)
            }
        }
        heroesAdapter.notifyDataSetChanged()
        emptyViewHeroes.setTitleColor(UIUtils.getColor(R.color.text_color))

        extensionList = ArrayList()
        extensionsAdapter = AssetAdapter(extensionList, context!!)
        with(gridExtensions) {
            adapter = extensionsAdapter
            isExpanded = true
            onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
                val asset = extensionsAdapter.getItem(i)
                val intent = Intent(this@AssetFragment.context, AssetDetailActivity::class.java)
                intent.putExtra("asset", Gson().toJson(asset))
                (activity as MainActivity).jumpToActivity(intent)
            }
        }
        extensionsAdapter.notifyDataSetChanged()
        emptyViewExtensions.setTitleColor(UIUtils.getColor(R.color.qmui_config_color_75_white))


        // The ad button starts hidden even though initListener still gives it a click handler.
        adPlayButton.visibility = View.GONE

    }

    override fun initListener() {
        receiveButton.setOnClickListener {
            // The receive dialog opens only when UIUtils.checkBackUp returns true for this
            // activity.
            if (UIUtils.checkBackUp(activity!!)) {
                showAccountDialog()
            }
        }

        sendButton.setOnClickListener {
            val intent = Intent(activity, SendActivity::class.java)
            val helper = RealmHelper.getInstance()
            // first() throws on an empty result. The catch adds the default markets, refreshes the
            // balances and queries the selected balances again.
            val balances = try {
                helper.findAllSelectedBalances().first()!!
            } catch (e: Exception) {
                // No selected balance yet: create the default markets and reload
                gethAccountHelper.addDefaultMarkets(currentAccount)
                updateBalance(helper)
                helper.findAllSelectedBalances().first()!!
            }

            val token = balances.markets.token
            intent.putExtra("symbol", token.symbol)
            intent.putExtra("decimal", token.decimals)
            intent.putExtra("name", token.name)
            // Passes the token's symbol, decimals, name and logic balance, with is_from_dapp
            // false, to SendActivity.
            intent.putExtra("total_balance", balances.getBalanceForLogic())
            intent.putExtra("is_from_dapp", false)
            (activity as MainActivity).jumpToActivity(intent)
            // The Realm helper is released only after its values have been copied into the intent
            // extras.
            helper.destroy()
        }

        adPlayButton.setOnClickListener {
            (activity as MainActivity).jumpToActivity(AdPageActivity::class.java)
        }
    }

    private fun initTopBar() {
        mTopBar.setTitle(R.string.assets)
        mTopBar.setBackgroundColor(UIUtils.getColor(R.color.title_bar_color))
        // The right icon opens settings and the left icon opens the transaction list.
        setToolbarRightButton(R.drawable.tabbar5) {
            (activity as MainActivity).jumpToActivity(SettingsActivity::class.java)
        }
        setToolbarLeftButton(R.drawable.tabbar4) {
            (activity as MainActivity).jumpToActivity(TransactionActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume starts one thread. The balance always refreshes, while the asset reload
        // still obeys the ten-minute limit.
        Thread {
            updateEthBalance()
            updateAssets()
        }.start()

        sv.smoothScrollTo(0, 0)
    }

    /**
     * cancel stops future runs and purge drops the cancelled task. Clearing the field lets a later
     * init schedule a new timer.
     */
    override fun onDestroy() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
        super.onDestroy()
    }

    override fun createPresenter(): TokenFgPresenter {
        return TokenFgPresenter(activity as BaseActivity<*, *>)
    }

    override fun provideContentViewId(): Int {
        return R.layout.fragment_asset
    }

    /**
     * Synchronized on the fragment together with updateAssets, so the timer, resume and pull
     * threads run these updates one at a time. Returns at once when offline, logs any failure and
     * always releases the Realm helper.
     */
    @Synchronized
    fun updateEthBalance() {
        if (!UIUtils.isNetworkAvailable()) {
            return
        }

        val helper = RealmHelper.getInstance()
        try {
            updateBalance(helper)
        } catch (e: Exception) {
            Log.e("error", "network error", e)
        } finally {
            helper.destroy()
        }
    }

    @Synchronized
    fun updateAssets() {
        if (!UIUtils.isNetworkAvailable()) {
            return
        }

        // Reload the assets at most once every ten minutes
        val now = System.currentTimeMillis()
        // abs also blocks reloads when the clock has moved backwards. Example: last reload at
        // 1,000,000 ms and now 1,300,000 gives 300,000 < 600,000, so the method returns.
        if (abs(assetUpdateTime - now) < 10 * 60 * 1000) {
            return
        }

        // The time is stored before fetching, so a failed fetch also holds off further reloads for
        // ten minutes.
        assetUpdateTime = now
        // With no heroes shown yet, the empty view shows its loading state while the request runs.
        if (heroList.isEmpty()) {
            UIUtils.postTaskSafely {
                emptyViewHeroes.show(true)
            }
        }

        try {

            val heroes = getAssets("0xb862aec93f0169249935f82fd98e6a494f53c287")
            // A null result from a failed request leaves the current list as it was.
            heroes?.let {
                heroList.clear()
                heroList.addAll(it)
            }

            val extensions = getAssets("0xb862aec93f0169249935f82fd98e6a494f53c287")
            extensions?.let {
                extensionList.clear()
                extensionList.addAll(it)
            }
        } catch (e: Exception) {
            Log.e("error", "network error", e)
        }

        // Posted whether or not the fetch succeeded, so the empty views and grids always match the
        // lists' current contents.
        UIUtils.postTaskSafely {
            updateEmptyView()
            heroesAdapter.notifyDataSetChanged()
            extensionsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs the request synchronously on the calling thread, so it must not be called on the main
     * thread. Returns null and shows a toast when the status isn't 200 or the body is missing;
     * otherwise maps each entry of "results" to an OpenSeaAsset.
     */
    @Throws(IOException::class)
    private fun getAssets(contract: String): List<OpenSeaAsset>? {
        val api = RetrofitManager.openSeaApi
        val assetCall = api.assetList(currentAccount.address, contract)
        val assetResponse = assetCall.execute()
        Log.i("opensea", assetResponse.toString())
        val code = assetResponse.code()
        val map = assetResponse.body()

        if (!assetResponse.isSuccessful || code != 200 || map == null) {
            UIUtils.showToastSafely("get assets url failed")
            return null
        }

        // These casts are unchecked. A missing "results" or "asset_contract" throws, and
        // updateAssets catches it, while absent string fields become "".
        val results = map["results"] as List<Map<String, Any?>>
        val assets = ArrayList<OpenSeaAsset>(10)
        results.forEach {
            val contractMap = it["asset_contract"] as Map<String, Any?>
            val tokenId = it["token_id"] as String? ?: ""
            val previewImageUrl = it["image_preview_url"] as String? ?: ""
            val thumbnailUrl = it["image_thumbnail_url"] as String? ?: ""
            // Keep the first line of the text after the first ':'
            var description = it["description"] as String? ?: ""
            // Example: "Hero: Strong fighter\nMore" becomes "Strong fighter\nMore" after the colon
            // step, then "Strong fighter" after the newline step.
            if (description.contains(":")) {
                description = description.substring(description.indexOf(":") + 1).trim()
            }

            if (description.contains("\n")) {
                description = description.substring(0, description.indexOf("\n")).trim()
            }
            val assetName = it["name"] as String? ?: ""
            val contractAddress = contractMap["address"] as String? ?: ""
            val name = contractMap["name"] as String? ?: ""
            val symbol = contractMap["symbol"] as String? ?: ""
            val contractImageUrl = contractMap["image_url"] as String? ?: ""
            val contractDescription = contractMap["description"] as String? ?: ""

            val asset = OpenSeaAsset(
                    tokenId, previewImageUrl, thumbnailUrl,
                    description, assetName, contractAddress,
                    name, symbol, contractImageUrl,
                    contractDescription
            )

            assets.add(asset)
        }

        return assets
    }

    /**
     * Refreshes every selected balance, then shows the first one's display string. With no
     * selected balances it returns and leaves the total label untouched.
     */
    private fun updateBalance(realmHelper: RealmHelper) {
        println("updateBalance(realmHelper: RealmHelper)")
        val balances = realmHelper.findAllSelectedBalances()

        val size = balances.size
        if (size == 0) {
            return
        }

        // Realm allows changes to managed objects only inside a write transaction, and this one
        // commits all the updated balances together.
        realmHelper.realm.executeTransaction { realm ->
            for (b in balances) {
                updateBalance(b)
            }
        }

        val balance = balances.first()
        val total = balance?.getBalanceAndSymbolForDisplay()
        total?.let {
            println("total:$total")
            UIUtils.postTaskSafely {
                totalBalance.text = total
                totalBalance.invalidate()
            }
        }
    }

    /**
     * Ether is read as the account's chain balance scaled by the token's decimals; any other token
     * is read through its contract for the current address. A failure is logged and keeps the
     * stored value, so the loop carries on with the other balances.
     */
    private fun updateBalance(balance: Balances) {
        if (!gethAccountHelper.isExist(currentAccount.address)) {
            return
        }

        try {
            balance.balance = balance.markets.token.run {
                if (isEther()) GethBigInt.get(
                        GethUtil.getEthereumBalance(account),
                        decimals
                )
                else GethBoundContract.getBalance(
                        this,
                        currentAccount.address
                )
            }
        } catch (e: Exception) {
            Log.e("error", "update balance failed.", e)
        }
    }

    private fun showAccountDialog() {
        val dialog = AccountDialogFragment()
        dialog.show(fragmentManager!!, "AccountDialogFragment")
    }

    /**
     * Must run on the main thread. Each empty list gets its message in its empty view, and a
     * non-empty list hides its view.
     */
    @UiThread
    fun updateEmptyView() {

        if (heroList.isEmpty()) {
            emptyViewHeroes.show(
                    UIUtils.getString(R.string.empty_heroes),
                    null
            )
        } else {
            emptyViewHeroes.hide()
        }

        if (extensionList.isEmpty()) {
            emptyViewExtensions.show(
                    UIUtils.getString(R.string.no_extension),
                    null
            )
        } else {
            emptyViewExtensions.hide()
        }
    }

    /**
     * Left unset when the keystore lacks the current address, which is why every read sits behind
     * gethAccountHelper.isExist.
     */
    private lateinit var account: Account

    private fun setToolbarRightButton(@DrawableRes iconId: Int, action: () -> Unit) {
        val id = R.id.topbar_right_change_button
        val view = getToolBarButtonView(iconId, action)
        mTopBar.addRightView(view, id)
    }

    private fun setToolbarLeftButton(@DrawableRes iconId: Int, action: () -> Unit) {
        val id = R.id.topbar_left_change_button
        val view = getToolBarButtonView(iconId, action)
        mTopBar.addLeftView(view, id)
    }

    /**
     * Inflates the icon layout without a parent, sets the drawable and attaches the click action.
     * The caller adds the view to the top bar under a fixed id.
     */
    private fun getToolBarButtonView(@DrawableRes iconId: Int, action: () -> Unit): View {
        val view = layoutInflater.inflate(R.layout.view_toolbar_icon, null, false)
        view.setOnClickListener { action() }
        val icon = view.findViewById<ImageView>(R.id.icon_img)
        icon.setImageDrawable(context!!.getDrawable(iconId))
        return view
    }

}
