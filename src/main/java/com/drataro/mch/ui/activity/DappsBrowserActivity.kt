/*
 * Shows a dApp web page in a WebView and acts as the wallet behind it. It loads the URL passed in
 * the intent and re-fetches each top-level HTML page with OkHttp so that provider scripts can be
 * inserted into the markup. Page scripts call back through the DappToJs object, registered under
 * the name "trust", which reaches postMessage. postMessage sends signing to SendActivity or to
 * password dialogs, or publishes directly. Every answer goes back to the page as an
 * onSignSuccessful or onSignError call. init must run before initView, because refresh needs mUrl
 * and realmHelper.
 */
package com.drataro.mch.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.InputType
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView

import butterknife.BindView

import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.drataro.mch.R
import com.drataro.mch.network.DappCallback
import com.drataro.mch.network.DappToJs
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICommonAtView
import com.drataro.mch.ui.widget.ProgressWebView
import com.drataro.mch.util.DappMethod
import com.drataro.mch.util.DappMethod.DappMethodType
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper
import com.drataro.mch.util.UIUtils

import java.io.BufferedReader
import java.io.ByteArrayInputStream

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Implements DappCallback so the JavaScript bridge object can hand requests from the page to this
 * screen.
 */
class DappsBrowserActivity : BaseActivity<ICommonAtView, BasePresenter<ICommonAtView>>(), DappCallback {

    @BindView(R.id.webview)
    lateinit var mWebView: ProgressWebView

    @BindView(R.id.dapps_url)
    internal lateinit var etDappsUrl: EditText

    @BindView(R.id.btn_back)
    internal lateinit var btnBack: ImageView

    @BindView(R.id.btn_home)
    internal lateinit var btnHome: ImageView

    @BindView(R.id.btn_refresh)
    internal lateinit var btnRefresh: ImageView

    @BindView(R.id.btn_bookmark)
    internal lateinit var btnBookmark: ImageView

    private lateinit var realmHelper: RealmHelper

    /**
     * Holds the single-Uri file chooser callback used by the openFileChooser variants.
     * onActivityResult answers it once and then clears it.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Holds the Uri-array callback from onShowFileChooser. onActivityResultAboveL answers it and
     * then clears it.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Set to true, under lock, each time shouldInterceptRequest returns a page with the scripts
     * added.
     */
    private var isInjected = false
    /**
     * Set true in onPageStarted and false in onPageFinished and onBackPressed.
     */
    private var isLoading = false

    private var mTitle = ""
    /**
     * Current page address, changed by the URL bar and by shouldOverrideUrlLoading. refresh and
     * updateBookmark dereference it with !!, so it must be set before they run.
     */
    private var mUrl: String? = null

    /**
     * Guards the write to isInjected, which happens on the WebView's request thread rather than in
     * the UI callbacks.
     */
    private val lock = Any()

    companion object {
        // Request code for the image picker. Request code 1 is used separately for SendActivity
        // results.
        private const val FILE_CHOOSER_RESULT_CODE = 10000
        // The script is passed as the format argument, so percent signs inside it are copied
        // unchanged.
        private const val JS_TAG_TEMPLATE = "<script type=\"text/javascript\">%s</script>"
    }


    /**
     * Reads "url" and an optional "title" from the extras. A missing intent, missing extras, an
     * empty url or any exception closes the screen before the view is set up.
     */
    override fun init() {
        try {
            if (intent == null || intent.extras == null) {
                finish()
                return
            }
            mUrl = intent.extras?.getString("url")
            if (mUrl.isNullOrEmpty()) {
                finish()
                return
            } else {
                mTitle = intent.extras?.getString("title") ?: ""
            }

            realmHelper = RealmHelper.getInstance()

            // The url is known to be non-empty here, so the !! in the event map holds.
            logCustomEvent(
                "openDapp",
                mapOf("DappURL" to mUrl!!)
            )

        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.setToolbarTitle(mTitle)
        super.setToolBarLeftClose()

        // Remote inspection of the WebView is switched on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Blocks http sub-resources on https pages.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        settings.javaScriptCanOpenWindowsAutomatically = true


        // Keeps the system user agent and appends a space, an app token and "/" followed by
        // UIUtils.versionName.
        settings.userAgentString = assembleUserAgent(settings.userAgentString)

        CookieManager.getInstance().setAcceptCookie(true)

        // Page scripts reach this activity's postMessage through this object under the global name
        // "trust".
        mWebView.addJavascriptInterface(DappToJs(this), "trust")
        mWebView.webViewClient = MyWebViewClient()
        mWebView.webChromeClient = object : WebChromeClient() {

            // Older WebView versions call one of these openFileChooser variants. Each stores the
            // single-Uri callback and opens the same image picker.
            fun openFileChooser(valueCallback: ValueCallback<Uri>?) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>?, acceptType: String?) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            override fun openFileChooser(valueCallback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            // Returning true tells the WebView that this app will answer filePathCallback, which
            // happens in onActivityResultAboveL.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }

            // Forwards loading progress to the custom ProgressWebView so it can draw its progress
            // bar.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                mWebView.onProgressChanged(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        }

        // First load of the URL taken from the intent.
        refresh()
    }

    /**
     * The result returns to onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    /**
     * Builds the Uri array for the Lollipop-style callback. If the picker returns a data string,
     * the list is replaced by that single Uri, even when clipData also held items. A cancel or a
     * null intent gives an empty array, which tells the page that no file was picked.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return
        var results: MutableList<Uri> = mutableListOf()
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        val uri = item.uri
                        results.add(uri)
                    }
                }
                if (dataString != null)
                    results = mutableListOf(Uri.parse(dataString))
            }
        }
        // The callback is answered before it is cleared, so a later picker result cannot answer it
        // twice.
        uploadMessageAboveL!!.onReceiveValue(results.toTypedArray())
        uploadMessageAboveL = null
    }


    private fun assembleUserAgent(paramString: String): String {
        return paramString + " DrataRo/" + UIUtils.versionName
    }

    /**
     * Back moves through web history, while home closes the browser outright.
     */
    override fun initListener() {
        btnBack.setOnClickListener { onBackPressed() }

        btnHome.setOnClickListener {
            finish()
        }

        btnRefresh.setOnClickListener { mWebView.reload() }

        btnBookmark.setOnClickListener { updateBookmark() }

        // On GO or DONE, non-blank trimmed text becomes the new mUrl and is loaded as typed.
        // Whitespace-only input is ignored. Returning false leaves the IME's default handling in
        // place.
        etDappsUrl.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                val content = etDappsUrl.text.toString()
                val trimContent = content.trim()
                if (!trimContent.isNullOrEmpty()) {
                    mUrl = trimContent
                    refresh()
                }
            }
            return@setOnEditorActionListener false
        }
    }


    /**
     * This screen has no presenter; all of its logic lives in the activity.
     */
    override fun createPresenter(): BasePresenter<ICommonAtView>? {
        return null
    }

    /**
     * Entry point for bridge requests. The dispatch is deferred through UIUtils.postTaskSafely
     * because its branches open dialogs, start activities and call into the WebView.
     * SignTransaction goes to SendActivity and PublishTransaction is broadcast here. The three
     * message-signing types ask for confirmation. Any other type gets no reply.
     */
    override fun postMessage(type: DappMethodType, messageId: Long, messageParams: String) {
        println("jsonString=$messageParams")
        println("type=$type")
        println("messageId=$messageId")
        println("messageParams=$messageParams")

        val dappMethod = DappMethod(type, messageId, messageParams)
        UIUtils.postTaskSafely {
            when (dappMethod.type) {
                DappMethodType.SignTransaction -> {
                    jumpToSendActivity(dappMethod)
                }
                DappMethodType.PublishTransaction -> {
                    try {
                        // publish is given the current page URL, or "" when it is null. A null
                        // transaction is reported as "publishTransaction", and a non-null one
                        // returns its hash hex to the page.
                        val tx = dappMethod.publish(mUrl ?: "")
                        if (tx == null) {
                            notifyFailure(messageId, "publishTransaction")
                            logCustomEvent(
                                "DappsTransferFail",
                                mapOf("url" to (mUrl ?: "nil"))
                            )
                        } else {
                            notifySuccess(messageId, tx.hash.hex)
                            logCustomEvent(
                                "DappsTransfer",
                                mapOf("url" to (mUrl ?: "nil"))
                            )
                        }
                    } catch (e: Exception) {
                        // A thrown error is both sent to the page and shown to the user.
                        notifyFailure(messageId, e.localizedMessage)
                        UIUtils.showErrorDialog(this@DappsBrowserActivity, e.localizedMessage)
                        logCustomEvent(
                            "DappsTransferFail",
                            mapOf("url" to (mUrl ?: "nil"))
                        )
                    }
                }
                DappMethodType.SignMessage,
                DappMethodType.SignPersonalMessage,
                DappMethodType.SignTypedMessage -> {
                    showDappSignMessageDialog(dappMethod)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Confirmation step for message signing. Cancel replies "cancel" to the page, and OK moves to
     * the password prompt. The !! requires that these method types carry a dappMessage.
     */
    private fun showDappSignMessageDialog(method: DappMethod) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle(method.displayName)
            .setMessage(method.dappMessage!!.message)
            .addAction(
                R.string.cancel
            ) { dialog, index ->
                notifyFailure(method.messageId, "cancel")
                dialog.dismiss()
            }.addAction(
                R.string.ok
            ) { dialog, index ->
                inputPasswordDialog(method)
                dialog.dismiss()
            }
            .create(UIUtils.mCurrentDialogStyle).show()
    }

    /**
     * An empty password, or an exception from sign, shows the incorrect-password dialog and keeps
     * this dialog open. Either way the page gets no reply until the user retries or cancels. A
     * null result is always reported as "signPersonalMessage", whatever the message type.
     */
    private fun inputPasswordDialog(method: DappMethod) {
        val messageId = method.messageId
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle(method.displayName)
            .setPlaceholder(R.string.password)
            .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            .addAction(
                R.string.cancel
            ) { dialog, index ->
                notifyFailure(messageId, "cancel")
                dialog.dismiss()
            }.addAction(
                R.string.ok
            ) { dialog, index ->
                val textField = builder.editText
                val password = textField.text.toString().trim()

                if (password.isEmpty()) {
                    UIUtils.showPasswordIncorrectDialog(this@DappsBrowserActivity)
                    return@addAction
                }
                try {
                    val result = method.sign(GethUtil.currentAccount, password)
                    if (result == null) {
                        notifyFailure(messageId, "signPersonalMessage")
                        dialog.dismiss()
                        return@addAction
                    } else {
                        println("showDappSignMessage result = $result")
                        notifySuccess(messageId, result)
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    UIUtils.showPasswordIncorrectDialog(this@DappsBrowserActivity)
                }
            }
            .create(UIUtils.mCurrentDialogStyle).show()
    }

    /**
     * Opens SendActivity only when a balance record for "ETH" exists. The whole DappMethod is
     * passed as JSON, and the outcome comes back to onActivityResult with request code 1. Without
     * that record nothing starts and the page gets no answer.
     */
    private fun jumpToSendActivity(dappMethod: DappMethod) {
        val intent = Intent(this, SendActivity::class.java)
        val coin = "ETH"

        val balance = realmHelper.findBalanceBySymbol(coin)
        if (balance != null) {
            intent.putExtra("symbol", coin)
            intent.putExtra("decimal", 18)
            intent.putExtra("name", "Ethereum")
            intent.putExtra("total_balance", balance.getBalanceForLogic())
            intent.putExtra("is_from_dapp", true)
            intent.putExtra("dapp_method", Gson().toJson(dappMethod))
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Gson turns the result into a quoted JSON string literal, so quotes are escaped. For example,
     * id 7 and result a"b produce onSignSuccessful(7, "a\"b").
     */
    private fun notifySuccess(id: Long, result: String) {
        Log.d("notifySuccess", "notifySuccess($id, '$result')")
        evaluateJavascript("onSignSuccessful($id, ${Gson().toJson(result)})")
    }

    /**
     * Same encoding as notifySuccess, but calls the page's onSignError.
     */
    private fun notifyFailure(id: Long, error: String) {
        Log.d("notifyFailure", "notifyFailure($id, '$error')")
        evaluateJavascript("onSignError($id, ${Gson().toJson(error)})")
    }

    /**
     * Picker results go to whichever chooser callback is waiting, and the array callback is
     * checked first. For request code 1, the extras carry "id" plus "result", "error" or
     * "messageParams". RESULT_OK answers success and RESULT_CANCELED answers failure. Code 200
     * goes back through postMessage as a PublishTransaction. If the result has no data or no
     * extras, nothing is sent to the page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        } else {
            if (null == data) {
                return
            }
            val bundle = data.extras
            if (bundle == null) {
                return
            } else {
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    // getLong returns 0 when "id" is absent.
                    val id = bundle.getLong("id")
                    val result = bundle.getString("result") ?: ""
                    notifySuccess(id, result)
                } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
                    val id = bundle.getLong("id")
                    val error = bundle.getString("error") ?: ""
                    notifyFailure(id, error)
                } else if (requestCode == 1 && resultCode == 200) {
                    val id = bundle.getLong("id")
                    val messageParams = bundle.getString("messageParams") ?: ""
                    postMessage(DappMethodType.PublishTransaction, id, messageParams)
                }
            }
        }

    }


    /**
     * Below KitKat, the script runs through a javascript: URL and any return value is lost. From
     * KitKat on, evaluateJavascript is used and its return value is only printed.
     */
    private fun evaluateJavascript(method: String, view: WebView = mWebView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.loadUrl("javascript:$method")
        } else {
            view.evaluateJavascript(method, object : ValueCallback<String?> {
                override fun onReceiveValue(value: String?) {
                    println("onReceiveValue:$value")
                }
            })
        }
    }


    /**
     * Syncs the URL bar and the bookmark icon with mUrl, then loads it. It is called on first
     * show, from the URL bar and from shouldOverrideUrlLoading.
     */
    private fun refresh(webView: WebView = mWebView) {
        etDappsUrl.setText(mUrl)
        if (realmHelper.isBookmark(mUrl!!)) {
            btnBookmark.setImageDrawable(getDrawable(R.drawable.bookmark_1))
        } else {
            btnBookmark.setImageDrawable(getDrawable(R.drawable.bookmark))
        }
        webView.loadUrl(mUrl!!)
    }

    /**
     * Toggles the bookmark for mUrl and its icon. A new bookmark needs a non-blank page title;
     * while the title is empty or blank, the tap does nothing.
     */
    @Synchronized private fun updateBookmark() {
        if (realmHelper.isBookmark(mUrl!!)) {
            realmHelper.deleteBookmark(mUrl!!)
            btnBookmark.setImageDrawable(getDrawable(R.drawable.bookmark))
        } else {
            val title = mWebView.title
            if (title.isNullOrBlank())
                return
            realmHelper.addBookmark(title, mUrl!!)
            btnBookmark.setImageDrawable(getDrawable(R.drawable.bookmark_1))
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_dapps_browser
    }

    /**
     * The toolbar home item closes the screen, then still defers to the base handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Intercepts top-level HTML loads to add the scripts, and sends link navigation back through
     * refresh.
     */
    private inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            println("onPageStarted:$url")
            isLoading = true
        }

        /**
         * Only GET requests for the main frame whose URL starts with "http", which includes https,
         * are fetched again with a new OkHttpClient. The fetch copies the WebView's request
         * headers and its cookies for that URL. Redirects and non-HTML responses return null, so
         * the WebView loads them itself. If anything throws, a toast is shown and default loading
         * continues through super.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            if (request == null) {
                return null
            }
            val targetUrl = request.url.toString()
            if (targetUrl.startsWith("http") && request.method.equals("GET", true) && request.isForMainFrame) {
                try {
                    val headers = request.requestHeaders
                    val headerBuilder = Headers.of(headers)
                    println("headerBuilder=$headerBuilder")

                    // getCookie can return null, so an empty cookie header is sent in that case.
                    val cookies = CookieManager.getInstance().getCookie(targetUrl) ?: ""
                    println("cookies:$cookies")
                    val request = Request.Builder()
                        .url(targetUrl)
                        .headers(headerBuilder)
                        .addHeader("cookie", cookies)
                        .build()

                    val response = OkHttpClient().newCall(request).execute()

                    // Only HTML pages get the scripts; anything else the web view loads itself.
                    if (response.isRedirect || response.body()?.contentType()?.subtype() != "html") {
                        return null
                    } else {
                        // Cookies set by this side fetch are copied back into CookieManager so
                        // that the WebView's own later requests carry them.
                        response.headers("set-cookie").forEach {
                            CookieManager.getInstance().setCookie(targetUrl, it)
                        }
                        // OkHttp decodes the body with the charset from its content type. Kotlin's
                        // toByteArray then encodes it as UTF-8, which matches the "utf-8" declared
                        // in the response.
                        val html = response.body()!!.string()
                        val webResourceResponse = WebResourceResponse(
                            "text/html",
                            "utf-8",
                            ByteArrayInputStream(
                                injectJs(html)
                                    .toByteArray()
                            )
                        )
                        synchronized(lock) {
                            isInjected = true
                        }
                        return webResourceResponse
                    }

                } catch (e: Exception) {
                    Log.e("error", "error", e)
                    UIUtils.showToastSafely(e.localizedMessage)
                }

            }

            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Returning true keeps the WebView from handling the URL itself. App links, intent URLs
         * and any other non-http scheme are dropped. For http(s), mUrl is updated and the page is
         * loaded again through refresh, so the URL bar, the bookmark icon and the script injection
         * all follow the navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            println("shouldOverrideUrlLoading:$url")
            if (url.startsWith("android-app://")) {
                return true
            } else if (url.startsWith("intent://")) {
                return true
            } else if (url.startsWith("intent:#")) {
                return true
            } else if (!url.startsWith("http")) {
                return true
            }
            mUrl = url
            refresh(view)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            println("onPageFinished:$url")
            isLoading = false
        }

        /**
         * dapp-init.js is a format template filled in order with the current account address, the
         * chain id as int64 and the RPC URL. Its placeholders must match that order. trust-min.js
         * is placed first so that it runs before the init code in the same script tag.
         */
        private fun injectJs(body: String): String {
            val initJs = getStringFromFile("dapp-init.js")
            val formatJs = String.format(
                initJs,
                GethUtil.currentAccount.address,
                GethUtil.currentGethNet.chainId.int64,
                GethUtil.currentGethNet.rpcUrl
            )
            val trustMinJs = getStringFromFile("trust-min.js")
            return injectJs(body, trustMinJs + formatJs)
        }

        /**
         * Splits the page at the chosen offset and inserts a single script tag there.
         */
        private fun injectJs(body: String, js: String): String {
            val injectionPosition = getInjectionPosition(body)
            val sb = StringBuilder()
                .append(body.substring(0, injectionPosition))
                .append(String.format(JS_TAG_TEMPLATE, js))
                .append(body.substring(injectionPosition))

            return sb.toString()
        }

        /**
         * For "<!doctype html><html><head>", "<html>" is found at 15, giving pos 21, just after
         * the tag. When "<html>" sits at index 0, pos is 6 and the fallback runs: for
         * "<html><head></head>" that gives posHead 12. A tag with attributes such as "<html
         * lang=en>" is not matched, which gives pos 5 and the fallback. If "</head" is missing but
         * a conditional comment exists, Math.min yields -1 and the result is that comment's
         * offset.
         */
        private fun getInjectionPosition(body: String): Int {
            val lowercaseBody = body.toLowerCase()
            var pos =
                lowercaseBody.indexOf("<html>") + 6// right after the opening html tag
            val posIfIE = lowercaseBody.indexOf("<!--[if")
            val posHead = lowercaseBody.indexOf("</head")// search for the end of the head tag
            if (pos <= 6) {
                //If we haven't found the start html tag
                pos = if (posIfIE < 0) {
                    posHead
                } else {
                    Math.min(posHead, posIfIE)
                }
            }
            // Neither found: at the start, or before a conditional comment.
            return if (pos < 0) {
                Math.max(posIfIE, 0)
            } else pos
        }

        /**
         * Reads a whole asset as text in UTF-8; use closes the reader even if reading fails.
         */
        private fun getStringFromFile(filename: String): String {
            val stream = UIUtils.context.assets.open(filename)
            return stream.bufferedReader().use(BufferedReader::readText)
        }

    }

    /**
     * Goes back in WebView history while it has any, and only then closes the screen.
     */
    override fun onBackPressed() {
        isLoading = false
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Closes the Realm helper first, then detaches child views and destroys the WebView. A failure
     * inside destroy is only printed.
     */
    override fun onDestroy() {
        realmHelper.destroy()
        super.onDestroy()
        mWebView.apply {
            this.removeAllViews()
            try {
                destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
