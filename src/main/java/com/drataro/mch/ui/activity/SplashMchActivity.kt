/*
 * Shows three swipeable text pages with create and import buttons, and leaves for the main screen
 * once a wallet account exists. Each button only starts the other screen. The hand-off happens
 * when the user comes back and onResume finds an account.
 */
package com.drataro.mch.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.drataro.mch.R
import com.drataro.mch.ui.adapter.SplashPagerAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.presenter.CommonPresenter
import com.drataro.mch.ui.view.ICommonAtView
import com.drataro.mch.util.GethAccountHelper

/**
 * Onboarding for a new install: a few pages, then create a wallet or import one.
 */
class SplashMchActivity : BaseActivity<ICommonAtView, CommonPresenter>() {

    override fun createPresenter(): CommonPresenter = CommonPresenter(this)

    override fun provideContentViewId(): Int = R.layout.activity_splash_mch

    override fun isToolbarCanBack(): Boolean = false

    override fun initView() {
        // The top bar is hidden, and isToolbarCanBack returns false, so no back button is added to
        // it either.
        mTopBar.visibility = View.GONE
        val pages = arrayListOf<View>()
        for (textId in listOf(R.string.splash_page1, R.string.splash_page2, R.string.splash_page3)) {
            // Each page is a centered TextView; textSize is given in sp, so 20f means 20sp.
            pages.add(TextView(this).apply {
                setText(textId)
                gravity = Gravity.CENTER
                textSize = 20f
            })
        }
        // The pager gets the three pages in list order.
        findViewById<ViewPager>(R.id.splash_pager).adapter = SplashPagerAdapter(pages)
    }

    override fun initListener() {
        findViewById<Button>(R.id.create_account).setOnClickListener {
            jumpToActivity(CreateAccountActivity::class.java)
        }
        findViewById<Button>(R.id.import_account).setOnClickListener {
            jumpToActivity(ImportWalletActivity::class.java)
        }
    }

    /**
     * A wallet made or imported from here leads on to the main screen.
     */
    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, so an install that already has an account skips the
        // pages at once; finish removes this screen so that back from MainActivity does not return
        // to it.
        if (GethAccountHelper(this).hasAccount()) {
            jumpToActivity(MainActivity::class.java)
            finish()
        }
    }
}
