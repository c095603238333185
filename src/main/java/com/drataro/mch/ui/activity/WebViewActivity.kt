/*
 * Shows a web page whose address comes from the "url" intent extra, with an optional "title" extra
 * for the toolbar. init reads both extras and finishes the activity when there are no extras or
 * the url is empty. initView configures the WebView and loads mUrl, so it depends on init having
 * set that field. MyWebViewClient keeps every navigation inside this view, and the back key walks
 * the page history before it closes the screen.
 */
package com.drataro.mch.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import butterknife.BindView

import com.drataro.mch.R
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICommonAtView
import com.drataro.mch.ui.widget.ProgressWebView

class WebViewActivity : BaseActivity<ICommonAtView, BasePresenter<ICommonAtView>>() {
    override fun createPresenter(): BasePresenter<ICommonAtView>? {
        return null
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_webview
    }

    @BindView(R.id.webview)
    lateinit var mWebView: ProgressWebView

    private var mUrl: String? = null
    private var mTitle: String? = null
    private var isLoading: Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val webSettings = mWebView.settings
        webSettings.setSupportMultipleWindows(true)
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Turning off file access stops loaded pages from reading local files through file URLs.
        webSettings.allowFileAccess = false

        mWebView.setVerticalScrollbarOverlay(true)

        mWebView.webViewClient = MyWebViewClient()

        // mUrl is asserted non-null, so it must have been set by init.
        mWebView.loadUrl(mUrl!!)
        // Without a "title" extra the page's own title is used; it may still be null right after
        // loadUrl, and then the url stands in for it.
        val title = if (TextUtils.isEmpty(mTitle)) {
            mWebView.title
        } else {
            mTitle
        }
        setToolbarTitle(title ?: mUrl!!)
    }

    override fun init() {
        try {
            val bundle = if (intent != null) intent.extras else null
            if (intent == null || bundle == null) {
                finish()
                return
            }
            mUrl = bundle.getString("url")
            if (TextUtils.isEmpty(mUrl)) {
                finish()
                return
            }
            mTitle = bundle.getString("title")
        } catch (e: Exception) {
            Log.e("error", "error", e)
            finish()
        }
    }

    override fun initListener() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button closes the screen, and the item is still passed on to the
            // base class.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        isLoading = false

        // Back moves to the previous page while one exists and closes the screen only at the start
        // of the history.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy, and errors from destroy are printed instead of
        // being rethrown.
        mWebView.removeAllViews()
        try {
            mWebView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Every link is loaded in this same WebView, and returning true marks the load as
            // handled here.
            mWebView.loadUrl(url)
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            isLoading = true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            isLoading = false
        }
    }
}
