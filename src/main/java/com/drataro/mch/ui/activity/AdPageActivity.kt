/*
 * Shows an ad screen with a current-amount label, a zero-padded play counter read from GethUtil,
 * and three clickable views. No presenter is created, so initView fills the labels and
 * initListener attaches the click handlers directly in the activity.
 */
package com.drataro.mch.ui.activity

import android.widget.TextView
import butterknife.BindView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drataro.mch.R
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICommonSettingsAtView
import com.drataro.mch.util.GethUtil

class AdPageActivity : BaseActivity<ICommonSettingsAtView, BasePresenter<ICommonSettingsAtView>>() {

    @BindView(R.id.receive_button)
    internal lateinit var receiveButton: QMUIRoundButton
    @BindView(R.id.ad_play_button)
    internal lateinit var adPlayButton: QMUIRoundButton
    @BindView(R.id.ad_current_eth)
    internal lateinit var tvCurrentEth: TextView
    @BindView(R.id.ad_paly_count)
    internal lateinit var tvPlayCount: TextView
    @BindView(R.id.ad_info_link)
    internal lateinit var tvInfoLink: TextView

    override fun provideContentViewId(): Int = R.layout.activity_ad_page

    /**
     * Returning null means the presenter type parameter is only nominal here, and this screen
     * never builds a presenter.
     */
    override fun createPresenter(): BasePresenter<ICommonSettingsAtView>? = null

    override fun initView() {
        setToolbarTitle(R.string.ad_page_title)
        tvCurrentEth.text = getString(R.string.ad_current_eth, "TODO")
        // %04d pads the count to at least four digits with leading zeros, so 7 becomes "0007"
        // while 12345 stays "12345".
        tvPlayCount.text = String.format("%04d", GethUtil.currentAdCount)
    }

    override fun initListener() {
        tvInfoLink.setOnClickListener {
        }
        receiveButton.setOnClickListener {
        }
        adPlayButton.setOnClickListener {
        }
    }
}
