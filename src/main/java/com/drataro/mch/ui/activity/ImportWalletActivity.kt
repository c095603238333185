/*
 * Hosts three wallet import pages (key store, private key and mnemonic) in a ViewPager driven by a
 * fixed-mode tab strip. initView builds the fragment list, the adapter and the tabs together, so
 * each fragment's position in mFragmentList must match the order in which its tab is added. The
 * same list routes activity results back to whichever page is showing.
 */
package com.drataro.mch.ui.activity

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.drataro.mch.R
import com.drataro.mch.ui.adapter.CommonFragmentPagerAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BaseFragment
import com.drataro.mch.ui.fragment.ImportKeyStoreFragment
import com.drataro.mch.ui.fragment.ImportMnemonicFragment
import com.drataro.mch.ui.fragment.ImportPrivateKeyFragment
import com.drataro.mch.ui.presenter.CommonPresenter
import com.drataro.mch.ui.view.ICommonAtView

/**
 * 导入钱包
 */
class ImportWalletActivity : BaseActivity<ICommonAtView, CommonPresenter>() {

    @BindView(R.id.tabSegment)
    internal lateinit var mTabSegment: QMUITabSegment
    @BindView(R.id.contentViewPager)
    internal lateinit var mContentViewPager: ViewPager

    /**
     * An index in this list equals the pager position and the tab index; onActivityResult looks
     * fragments up by the pager's current item.
     */
    private val mFragmentList = ArrayList<BaseFragment<*, *>>(2)
    private lateinit var mPagerAdapter: CommonFragmentPagerAdapter

    override fun initView() {
        setToolbarTitle(R.string.import_wallet)
        initTabAndPager()
    }

    private fun initTabAndPager() {
        mFragmentList.add(ImportKeyStoreFragment())
        mFragmentList.add(ImportPrivateKeyFragment())
        mFragmentList.add(ImportMnemonicFragment())
        mPagerAdapter = CommonFragmentPagerAdapter(supportFragmentManager, mFragmentList)
        mContentViewPager.adapter = mPagerAdapter
        mContentViewPager.setCurrentItem(0, true)

        // One builder is reused for all three tabs, and only its text changes between build calls.
        val tabBuilder = mTabSegment.tabBuilder().setSelectColor(resources.getColor(R.color.label_text_color))
        mTabSegment.setIndicator(QMUITabIndicator(resources.getDimensionPixelSize(R.dimen.qmui_tab_segment_indicator_height), false, false))
        mTabSegment.addTab(tabBuilder.setText(getString(R.string.key_store)).build(this))
        mTabSegment.addTab(tabBuilder.setText(getString(R.string.private_key)).build(this))
        mTabSegment.addTab(tabBuilder.setText(getString(R.string.mnemonic)).build(this))
        // The tabs come from the addTab calls above rather than from adapter titles, because the
        // second argument is false.
        mTabSegment.setupWithViewPager(mContentViewPager, false)

        mTabSegment.setMode(QMUITabSegment.MODE_FIXED)

        mTabSegment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            // Selecting or reselecting a tab clears any badge count shown on it.
            override fun onTabSelected(index: Int) {
                mTabSegment.clearSignCountView(index)
            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {
                mTabSegment.clearSignCountView(index)
            }

            override fun onDoubleTap(index: Int) {

            }
        })
    }

    /**
     * Only the fragment on the visible page receives the result. For example, with the private key
     * tab open, currentItem is 1 and ImportPrivateKeyFragment gets it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mFragmentList[mContentViewPager.currentItem].onActivityResult(requestCode, resultCode, data)
    }

    override fun createPresenter(): CommonPresenter = CommonPresenter(this)

    override fun provideContentViewId(): Int = R.layout.activity_import_wallet

}
