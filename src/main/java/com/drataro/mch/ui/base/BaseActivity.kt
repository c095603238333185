/*
 * Gives every screen one creation order, registration with BaseApp for its lifetime, a top bar and
 * helpers for navigation and links. A subclass must supply the layout id and a presenter, which
 * may be null; every other hook is optional. Subclasses see the presenter and the bound views by
 * the time initView runs, and listeners are wired last.
 */
package com.drataro.mch.ui.base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drataro.mch.R
import com.drataro.mch.app.base.BaseApp
import com.drataro.mch.ui.activity.DappsBrowserActivity
import com.drataro.mch.ui.activity.WebViewActivity
import com.drataro.mch.util.GethUtil

/**
 * Every screen's base: init, then the presenter, the content view and its bindings (the layout
 * holds appBar and topbar), then initView, initData and initListener.
 */
abstract class BaseActivity<V, T : BasePresenter<V>> : AppCompatActivity() {

    /**
     * lateinit: set only by the ButterKnife.bind call in onCreate, so reading mTopBar from init or
     * createPresenter throws because the property is not yet set.
     */
    lateinit var mAppBar: AppBarLayout
    lateinit var mTopBar: QMUITopBar

    /**
     * Null when createPresenter returns null, as TokenSearchActivity does, so reads need a null
     * check.
     */
    protected var mPresenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered first and removed in onDestroy before super.onDestroy, so BaseApp holds the
        // activity for its whole life.
        BaseApp.addActivity(this)
        init()
        mPresenter = createPresenter()
        setContentView(provideContentViewId())
        // Must follow setContentView, because the views are looked up in the content just set.
        ButterKnife.bind(this)
        if (isToolbarCanBack()) {
            // The button calls onBackPressed, so a screen that overrides it keeps its own back
            // handling here.
            mTopBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        }
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        BaseApp.removeActivity(this)
        super.onDestroy()
    }

    open fun init() {}

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    protected abstract fun createPresenter(): T?

    protected abstract fun provideContentViewId(): Int

    /**
     * Whether the top bar gets a back button that leaves the screen.
     */
    protected open fun isToolbarCanBack(): Boolean = true

    fun setToolbarTitle(@StringRes titleId: Int) {
        mTopBar.setTitle(titleId)
    }

    fun setToolbarTitle(title: String) {
        mTopBar.setTitle(title)
    }

    /**
     * Replaces the back button with one that closes the screen.
     */
    fun setToolBarLeftClose() {
        mTopBar.removeAllLeftViews()
        // This button calls finish directly, which bypasses any onBackPressed override the screen
        // has.
        mTopBar.addLeftImageButton(R.drawable.qmui_icon_topbar_back, R.id.topbar_left_change_button)
            .setOnClickListener { finish() }
    }

    fun setToolbarRightButton(@DrawableRes iconId: Int, action: () -> Unit) {
        // Inflated without a parent, so layout attributes on the root of view_toolbar_icon are not
        // applied.
        val view = layoutInflater.inflate(R.layout.view_toolbar_icon, null, false)
        view.setOnClickListener { action() }
        view.findViewById<ImageView>(R.id.icon_img).setImageDrawable(getDrawable(iconId))
        mTopBar.addRightView(view, R.id.topbar_right_change_button)
    }

    fun jumpToActivity(activity: Class<*>) {
        startActivity(Intent(this, activity))
    }

    fun jumpToActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Opens appUrl in the app that handles it; without one, webUrl in the browser.
     */
    fun jumpToUrl(appUrl: String, webUrl: String? = null) {
        try {
            // When no installed app resolves appUrl, startActivity throws
            // ActivityNotFoundException and the fallback below runs; with webUrl null nothing
            // opens and the caller gets no error.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
        } catch (e: ActivityNotFoundException) {
            if (webUrl != null) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
            }
        }
    }

    fun jumpToWebViewActivity(url: String, title: String) {
        // The target screen receives the address under the extra "url" and the heading under
        // "title"; the dapps helper below passes the same pair.
        startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
    }

    fun jumpToDappsBrowserActivity(url: String, title: String) {
        startActivity(Intent(this, DappsBrowserActivity::class.java).putExtra("url", url).putExtra("title", title))
    }

    fun logCustomEvent(name: String, map: Map<String, String>) {
        // Forwards straight to GethUtil.logCustomEvent.
        GethUtil.logCustomEvent(name, map)
    }
}
