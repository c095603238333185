/*
 * Hosts a three-tab screen whose pager shows an asset page at index 0 and two web pages at indexes
 * 1 and 2. initView builds the fragment list in that index order, hands it to the pager adapter
 * and opens page 1. Tab clicks map view ids to indexes and go through jumpToPage, which dims all
 * tabs and then highlights the chosen one. Back presses go first to the web page on screen; if it
 * does not consume them, the app is sent to the home screen instead of finishing.
 */
package com.drataro.mch.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.drataro.mch.R
import com.drataro.mch.ui.adapter.CommonFragmentPagerAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BaseFragment
import com.drataro.mch.ui.fragment.AssetFragment
import com.drataro.mch.ui.fragment.MCHFragment
import com.drataro.mch.ui.presenter.MainAtPresenter
import com.drataro.mch.ui.view.IMainAtView
import com.drataro.mch.ui.view.NoScrollViewPager
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.UIUtils

class MainActivity : BaseActivity<IMainAtView, MainAtPresenter>(), ViewPager.OnPageChangeListener, IMainAtView {
    /**
     * The order of insertion here fixes each fragment's pager index, which bottomBtnClick,
     * jumpToPage and onBackPressed all hard-code.
     */
    private val mFragmentList: MutableList<BaseFragment<*, *>> = ArrayList(3)

    @BindView(R.id.llGame)
    internal lateinit var mLlGame: LinearLayout
    @BindView(R.id.tvGameNormal)
    internal lateinit var mTvGameNormal: TextView
    @BindView(R.id.tabbar1_text)
    internal lateinit var mTabbar1Text: TextView
    @BindView(R.id.llAsset)
    internal lateinit var mLlAsset: LinearLayout
    @BindView(R.id.tvAssetNormal)
    internal lateinit var mTvAssetNormal: TextView
    @BindView(R.id.tabbar3_text)
    internal lateinit var mTabbar3Text: TextView
    @BindView(R.id.llOpensea)
    internal lateinit var mLlOpensea: LinearLayout
    @BindView(R.id.tvOpenseaNormal)
    internal lateinit var mTvOpenseaNormal: TextView
    @BindView(R.id.tabbar6_text)
    internal lateinit var mTabbar6Text: TextView

    @BindView(R.id.vpContent)
    internal lateinit var mVpContent: NoScrollViewPager

    /**
     * Lazy, so initView, jumpToPage and onBackPressed all reach the same instance.
     */
    val dappsFragment: MCHFragment by lazy {
        MCHFragment().apply {
            mInitUrl = UIUtils.getString(R.string.mch_url)
        }
    }

    val openseaFragment: MCHFragment by lazy {
        MCHFragment().apply {
            mInitUrl = UIUtils.getString(R.string.opensea_url)
        }
    }

    private val tokenFragment: AssetFragment by lazy {
        AssetFragment()
    }

    override fun init() {

    }

    override fun initView() {
        mTopBar.visibility = View.GONE
        // A limit of 3 keeps all three pages alive, so switching tabs does not destroy a web
        // page's state.
        mVpContent.offscreenPageLimit = 3
        mFragmentList.add(tokenFragment)
        mFragmentList.add(dappsFragment)
        // Set before the fragment is attached; jumpToPage(2) calls load() itself while isInited is
        // false.
        openseaFragment.isAutoInit = false
        mFragmentList.add(openseaFragment)
        mVpContent.adapter = CommonFragmentPagerAdapter(supportFragmentManager, mFragmentList)
        // A new pager's current item is 0, so this first jump to page 1 does not trigger a reload.
        jumpToPage(1)
        // Registration is requested only when no token is stored yet.
        if (GethUtil.readFCMToken().isEmpty()) {
            GethUtil.sendRegistrationToServer()
        }
    }

    override fun initListener() {
        mLlGame.setOnClickListener { view -> bottomBtnClick(view) }
        mLlAsset.setOnClickListener { view -> bottomBtnClick(view) }
        mLlOpensea.setOnClickListener { view -> bottomBtnClick(view) }
        mVpContent.setOnPageChangeListener(this)
    }

    override fun onBackPressed() {
        // A true result means the web page handled the press, so the activity does nothing more.
        if (mVpContent.currentItem == 1 && dappsFragment.onBackPressed())
            return

        if (mVpContent.currentItem == 2 && openseaFragment.onBackPressed())
        {
            return
        }

        // Send the app to the background instead of finishing it
        val intent = Intent(Intent.ACTION_MAIN)
        // Launching the home category leaves this activity in the back stack instead of finishing
        // it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    private fun bottomBtnClick(view: View) {
        // Any unknown view id falls back to page 1.
        val page = when (view.id) {
            R.id.llGame -> 1
            R.id.llAsset -> 0
            R.id.llOpensea -> 2
            else -> 1
        }
        jumpToPage(page)
    }

    private fun jumpToPage(index: Int) {
        // Dimming every tab first leaves exactly one tab at full opacity; an index outside 0..2
        // leaves all tabs dimmed and the page unchanged.
        setTransparency()
        if (index == 0) {
            mVpContent.setCurrentItem(index, true)
            // mutate() keeps this alpha change from reaching other drawables that share the same
            // state.
            mTvAssetNormal.background.mutate().alpha = 255
            mTabbar3Text.alpha = 1.0f
        } else if (index == 1) {
            // Tapping the tab of the page already shown reloads it; any exception is swallowed so
            // the switch still runs.
            if (mVpContent.currentItem == index) {
                try {
                    dappsFragment.hardReload()
                } catch (e: Exception) {

                }

            }
            mVpContent.setCurrentItem(index, true)
            mTvGameNormal.background.mutate().alpha = 255
            mTabbar1Text.alpha = 1.0f
        } else if (index == 2) {
            if (mVpContent.currentItem == index) {
                try {
                    openseaFragment.hardReload()
                } catch (e: Exception) {

                }
            } else if (!openseaFragment.isInited) {
                // The first visit to page 2 triggers its initial load here.
                openseaFragment.load()
            }
            mVpContent.setCurrentItem(index, true)
            mTvOpenseaNormal.background.mutate().alpha = 255
            mTabbar6Text.alpha = 1.0f
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    private fun setTransparency() {
        // 150 / 255 is about 0.588, so the text fades to the same level as the backgrounds at 150
        // out of 255.
        val alpha = (150 / 255.0).toFloat()
        mTvOpenseaNormal.background.mutate().alpha = 150
        mTvGameNormal.background.mutate().alpha = 150
        mTvAssetNormal.background.mutate().alpha = 150

        mTabbar1Text.alpha = alpha
        mTabbar3Text.alpha = alpha
        mTabbar6Text.alpha = alpha
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun isToolbarCanBack(): Boolean {
        return false
    }

    override fun createPresenter(): MainAtPresenter {
        return MainAtPresenter(this)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_main
    }

    companion object {
        private const val TAG = "MainActivity"

        /**
         * Reads the platform's internal status bar dimension through reflection and returns -1 if
         * any step throws.
         */
        fun getStatusHeight(context: Context): Int {
            var statusHeight = -1
            try {
                val clazz = Class.forName("com.android.internal.R\$dimen")
                val `object` = clazz.newInstance()
                // The field holds a resource id, not a size; getDimensionPixelSize turns that id
                // into pixels.
                val height = Integer.parseInt(clazz.getField("status_bar_height")[`object`].toString())
                statusHeight = context.resources.getDimensionPixelSize(height)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return statusHeight
        }
    }
}
