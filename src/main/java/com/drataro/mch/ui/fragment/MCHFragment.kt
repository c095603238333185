/*
 * Hosts a web page in a WebView and acts as the page's wallet. Each top-level HTML page is fetched
 * with OkHttp and gets a bundled provider script spliced in, followed by an init script that
 * carries the current account, chain id and RPC URL; the result is handed back to the WebView. The
 * page sends requests through the "trust" JavaScript interface, which arrive in postMessage. From
 * there they go to a signing dialog, the send screen or a transaction publish. Every outcome goes
 * back to the page as an onSignSuccessful or onSignError call carrying the request's message id.
 * mUrl holds the current address: navigation, the URL bar, the home button and
 * shouldOverrideUrlLoading all write it, and refresh loads whatever it holds.
 */
package com.drataro.mch.ui.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import butterknife.BindView
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.drataro.mch.R
import com.drataro.mch.network.DappCallback
import com.drataro.mch.network.DappToJs
import com.drataro.mch.ui.activity.SendActivity
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BaseFragment
import com.drataro.mch.ui.presenter.DappsFgPresenter
import com.drataro.mch.ui.view.IDappsFgView
import com.drataro.mch.ui.widget.ProgressWebView
import com.drataro.mch.util.AppsFlyerUtil
import com.drataro.mch.util.DappMethod
import com.drataro.mch.util.DappMethod.DappMethodType
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper
import com.drataro.mch.util.UIUtils
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URISyntaxException
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class MCHFragment : BaseFragment<IDappsFgView, DappsFgPresenter>(), IDappsFgView, DappCallback {

    companion object {
        /**
         * Keeps file-chooser results apart from the send-screen request code 1 in
         * onActivityResult.
         */
        private const val FILE_CHOOSER_RESULT_CODE = 10000
        /**
         * Wraps all injected script text in one inline script element; the single %s receives the
         * provider script followed by the formatted init script.
         */
        private const val JS_TAG_TEMPLATE = "<script type=\"text/javascript\">%s</script>"
    }
    @BindView(R.id.webview)
    lateinit var mWebView: ProgressWebView
    @BindView(R.id.btn_back)
    internal lateinit var btnBack: ImageView
    @BindView(R.id.btn_home)
    internal lateinit var btnHome: ImageView
    @BindView(R.id.btn_refresh)
    internal lateinit var btnRefresh: ImageView
    @BindView(R.id.game_title_bar)
    internal lateinit var gameTitleBar: LinearLayout
    @BindView(R.id.dapps_url)
    internal lateinit var etDappsUrl: EditText

    private lateinit var realmHelper: RealmHelper
    /**
     * Set to true by refresh once a URL has actually been loaded, and reset by initData.
     */
    var isInited = false
    /**
     * Written from the WebView's request-interception thread, hence the lock around the write.
     */
    private var isInjected = false
    private var isLoading = false
    private var mUrl: String? = null
    /**
     * Home address: initView copies it into mUrl, and both the home button and hardReload return
     * to it.
     */
    var mInitUrl: String? = null
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending chooser callback from onShowFileChooser; onActivityResultAboveL delivers it once and
     * then clears it.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null


    /**
     * When false, initView configures the WebView but leaves the first load to a later call to
     * load.
     */
    var isAutoInit = true
    /**
     * Guards isInjected, which is set off the main thread.
     */
    private val lock = Any()

    override fun createPresenter(): DappsFgPresenter {
        // The hosting activity must be a BaseActivity, or the cast throws.
        return DappsFgPresenter(activity as BaseActivity<*, *>)
    }

    override fun provideContentViewId(): Int {
        return R.layout.fragment_mch
    }


    override fun init() {
        realmHelper = RealmHelper.getInstance()
    }

    override fun initData() {
        isInited = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(rootView: View) {
        btnBack.setImageDrawable(UIUtils.convertDrawble(context!!.getDrawable(R.drawable.icons8_back_50)!!))
        btnHome.setImageDrawable(UIUtils.convertDrawble(context!!.getDrawable(R.drawable.icons8_home_50)!!))
        btnRefresh.setImageDrawable(UIUtils.convertDrawble(context!!.getDrawable(R.drawable.reload)!!))

        etDappsUrl.setHintTextColor(UIUtils.getColor(R.color.text_color))

        val settings: WebSettings = mWebView.getSettings()
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        // Fixed at 100 so page text ignores the system font scale.
        settings.setTextZoom(100)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Pages loaded over https may not pull in http subresources.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        settings.javaScriptCanOpenWindowsAutomatically = true
        // The stock agent string gets a space, the package name, a slash and the version name
        // appended, so servers can tell this app apart while still seeing the normal browser
        // agent.
        settings.userAgentString = assembleUserAgent(settings.userAgentString)
        CookieManager.getInstance().setAcceptCookie(true)

        // Exposes DappToJs to page scripts as window.trust; it receives this fragment as its
        // DappCallback, which is how page requests reach postMessage.
        mWebView.addJavascriptInterface(DappToJs(this), "trust")

        mWebView.setWebViewClient(MyWebViewClient())
        mWebView.setWebChromeClient(object : WebChromeClient() {

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returning true promises the WebView a result, so this callback must later
                // receive a value; onActivityResultAboveL delivers it and clears it.
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }

            override fun onProgressChanged(
                view: WebView,
                newProgress: Int
            ) {
                // Feeds the progress to ProgressWebView's own indicator before default handling.
                mWebView.onProgressChanged(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        })

        // mUrl must be non-null before load runs, because refresh dereferences it with !!.
        mUrl = mInitUrl
        if (isAutoInit)
            load()
    }

    override fun initListener() {
        btnBack.setOnClickListener {
            onBackPressed()
        }

        btnHome.setOnClickListener {
            // Home discards the current address and reloads the initial one.
            mUrl = mInitUrl
            refresh()
        }

        btnRefresh.setOnClickListener {
            refresh()
        }

        etDappsUrl.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE){
                val text = etDappsUrl.text.toString().trim()
                if (text.isNotEmpty()) {
                    var url = text
                    if (!text.startsWith("http")) {
                        url = "https://$text"
                    }
                    mUrl = url
                    refresh()
                }
            }
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on each resume, so a change to GethUtil.showGameTitleBar made elsewhere shows
        // when the user comes back.
        gameTitleBar.visibility = if(GethUtil.showGameTitleBar) View.VISIBLE else View.GONE
    }

    override fun postMessage(
        type: DappMethodType,
        messageId: Long,
        messageParams: String
    ) {
        println("jsonString=$messageParams")
        println("type=$type")
        println("messageId=$messageId")
        println("messageParams=$messageParams")

        // Wrapped in a DappMethod so dialogs, signing and publishing share one object. The
        // dispatch is queued through UIUtils.postTaskSafely because it opens dialogs, starts
        // activities and calls into the WebView.
        val method = DappMethod(type, messageId, messageParams)
        UIUtils.postTaskSafely(Runnable {
            var  url :String = "nil"
            when(method.type){
                // All three message kinds share one confirmation dialog, then a password prompt,
                // before signing.
                DappMethodType.SignMessage, DappMethodType.SignPersonalMessage, DappMethodType.SignTypedMessage -> {
                    showDappSignMessageDialog(method)
                }
                DappMethodType.SignTransaction -> {
                    // Transactions are edited and signed on the send screen; the reply comes back
                    // through onActivityResult with request code 1.
                    jumpToSendActivity(method)
                }
                DappMethodType.PublishTransaction -> {
                    try {
                        // Publishes the signed transaction and passes the current page address, or
                        // an empty string when there is none. A null result is reported to the
                        // page as a failure.
                        val tx = method.publish(mUrl?: "")
                        if(tx != null) {
                            // The page gets the transaction hash in hex as its success value.
                            notifySuccess(messageId, tx.hash.hex)
                            (activity as BaseActivity<*,*>).logCustomEvent("DappsTransfer", mapOf<String,String>("url" to (mUrl?: "nil"), "hash" to tx.hash.hex))
                        }else{
                            notifyFailure(messageId, "publishTransaction")
                            (activity as BaseActivity<*,*>).logCustomEvent("DappsTransferFail", mapOf<String,String>("url" to (mUrl?: "nil")))
                        }
                    } catch (e:Exception) {
                        // Exceptions are reported to the page with their message, and also shown
                        // to the user when the fragment is still attached.
                        notifyFailure(messageId, e.localizedMessage)
                        if (context != null) {
                            UIUtils.showErrorDialog(
                                context!!,
                                e.localizedMessage
                            )
                        }
                        (activity as BaseActivity<*,*>).logCustomEvent("DappsTransferFail", mapOf<String,String>("url" to (mUrl?: url)))
                    }
                }
            }
        })
    }

    /**
     * Clears the cache, including disk files, and reloads the home address, so the next load
     * fetches everything fresh.
     */
    fun hardReload(webView: WebView = mWebView) {
        mUrl = mInitUrl
        webView.clearCache(true)
        refresh(webView)
    }

    private fun showDappSignMessageDialog(method: DappMethod) {
        // A detached fragment shows nothing and sends no reply.
        if (context == null) return
        val builder = QMUIDialog.MessageDialogBuilder(context)
            .setTitle(method.displayName)
            .setMessage(method.dappMessage!!.message)

        builder.addAction(
            R.string.cancel,
            QMUIDialogAction.ActionListener { dialog, index ->
                notifyFailure(method.messageId, "cancel")
                dialog.dismiss()
            }).addAction(
            R.string.ok,
            QMUIDialogAction.ActionListener { dialog, index ->
                inputPasswordDialog(method)
                dialog.dismiss()
            })

        // Outside taps can't close the dialog, so the user leaves through Cancel, which reports to
        // the page, or OK, which moves on to the password prompt.
        builder.setCanceledOnTouchOutside(false).create(UIUtils.mCurrentDialogStyle)
            .show()
    }

    private fun inputPasswordDialog(method: DappMethod) {
        // Dialog views need a context; when the fragment is detached, the prompt is skipped.
        val activity = context ?: return

        val messageId = method.messageId

        val mDialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_enter_password, null)
        val etPassword = mDialogView.findViewById<EditText>(R.id.password)
        val btnPositive = mDialogView.findViewById<Button>(R.id.positive)
        val btnNegtive = mDialogView.findViewById<TextView>(R.id.negtive)

        val mBuilder = AlertDialog.Builder(activity)
        mBuilder.setView(mDialogView)

        val mAlertDialog = mBuilder.create()
        btnPositive.setOnClickListener {
            val password = etPassword.text.toString().trim()
            // An empty password shows the incorrect-password dialog and leaves the prompt open;
            // nothing is sent to the page.
            if (password.isEmpty()) {
                if (context != null) {
                    UIUtils.showPasswordIncorrectDialog(context!!)
                }
                return@setOnClickListener
            }

            try {
                // Signs with the current account; on success the signature string goes to the page
                // and the prompt closes.
                val result = method.sign(GethUtil.currentAccount, password)
                // A null signature ends the request with a failure. The exception branch below
                // differs: it keeps the prompt open for another try.
                if (result == null) {
                    notifyFailure(messageId, "signPersonalMessage")
                    mAlertDialog.dismiss()
                    return@setOnClickListener
                }
                println("showDappSignMessage result = $result")
                notifySuccess(messageId, result)
                mAlertDialog.dismiss()
                AppsFlyerUtil.trackEvent(
                    context!!,
                    "af_login",
                    HashMap<String, Any>()
                )
            } catch (e: Exception) {
                // A thrown exception, such as one caused by a wrong password, only shows the error
                // dialog; the prompt stays open and the page keeps waiting.
                if (context != null) {
                    UIUtils.showPasswordIncorrectDialog(context!!)
                }
            }
        }
        btnNegtive.setOnClickListener {
            notifyFailure(messageId, "cancel")
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
    }

    private fun jumpToSendActivity(dappMethod: DappMethod) {
        val intent = Intent(context, SendActivity::class.java)
        // Goes ahead only when an ETH balance record exists; otherwise no screen opens and the
        // page gets no reply.
        val wallet = realmHelper.findBalanceBySymbol("ETH")
        if (wallet != null) {
            intent.putExtra("symbol", "ETH")
            intent.putExtra("decimal", 18)
            intent.putExtra("name", "Ethereum")
            intent.putExtra("total_balance", wallet.getBalanceForLogic())
            intent.putExtra("is_from_dapp", true)
            // The whole request, including its message id, is serialized so SendActivity can hand
            // back the id and, for result code 200, the signed payload.
            intent.putExtra("dapp_method", Gson().toJson(dappMethod))
            startActivityForResult(intent, 1)
        }
    }

    private fun notifySuccess(id: Long, result: String) {
        Log.d("notifySuccess", "notifySuccess($id, '$result')")
        // JSONObject.quote turns the result into a JavaScript string literal. For example, id 7
        // and result 0xab give onSignSuccessful(7, "0xab"), and any quotes or backslashes inside
        // are escaped, so the call stays well-formed.
        evaluateJavascript("onSignSuccessful($id, ${JSONObject.quote(result)})")
    }

    private fun notifyFailure(id: Long, error: String) {
        Log.d("notifyFailure", "notifyFailure($id, '$error')")
        // Same shape as notifySuccess, for example onSignError(7, "cancel").
        evaluateJavascript("onSignError($id, ${JSONObject.quote(error)})")
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting for a file, so the result is dropped.
            if (uploadMessage == null && uploadMessageAboveL == null)
                return
            // A cancelled or empty result becomes null for the single-URI callback.
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
            return
        }
        // The remaining results belong to the send screen and must carry an "id" extra naming the
        // page request.
        if (data == null) return
        val extras = data.extras ?: return
        val id = extras.getLong("id")
        // OK brings a finished result, CANCELED brings an error message, and code 200 brings a
        // signed transaction that is then published through postMessage as if the page had asked
        // for it. The !! calls throw if the matching string extra is absent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            notifySuccess(id, extras.getString("result")!!)
        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            notifyFailure(id, extras.getString("error")!!)
        } else if (requestCode == 1 && resultCode == 200) {
            val transaction = extras.getString("messageParams")!!
            postMessage(
                DappMethodType.PublishTransaction,
                id,
                transaction
            )
        }
    }

    private fun evaluateJavascript(method: String, view: WebView = mWebView) {
        // Before KitKat there is no evaluateJavascript, so the code runs as a javascript: URL and
        // no return value is seen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.loadUrl("javascript:$method")
        } else {
            view.evaluateJavascript(method) { value ->
                println("onReceiveValue:$value")
            }
        }
    }

    fun load() {
        // The view may not be bound yet; retry until it is.
        if (!::mWebView.isInitialized) {
            UIUtils.postTaskDelay(Runnable {
                load()
            }, 1000)
            return
        }
        refresh()
    }

    private fun refresh(webView: WebView = mWebView) {
        // Does nothing before the views are bound. After that, mUrl must be set or the !! throws.
        // The address is also copied into the URL bar before loading.
        if (!::mWebView.isInitialized) return
        isInited = true
        etDappsUrl.setText(mUrl)
        webView.loadUrl(mUrl!!)
    }

    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(
            Intent.createChooser(i, "Image Chooser"),
            FILE_CHOOSER_RESULT_CODE
        )
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return

        // Starts empty, so a cancelled pick still answers the WebView, with an empty array.
        var results: MutableList<Uri> = ArrayList()
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            // Multi-select picks arrive as clip items; a single data URI, when present, replaces
            // that list.
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    val uri = item.uri
                    results.add(uri)
                }
            }
            if (dataString != null) {
                results = mutableListOf<Uri>(Uri.parse(dataString))
            }
        }
        // Clearing the callback after delivery lets the next onShowFileChooser store a new one.
        uploadMessageAboveL!!.onReceiveValue(results.toTypedArray())
        uploadMessageAboveL = null
    }


    private fun assembleUserAgent(paramString: String?): String {
        // A null input yields the literal text "null" before the suffix, since Kotlin templates
        // print null that way.
        return "$paramString ${UIUtils.packageName}/${UIUtils.versionName}"
    }

    /**
     * Returns true when the WebView had history and stepped back, so the caller shouldn't handle
     * back itself. Returns false otherwise, including when mWebView isn't bound yet, a case the
     * catch turns into false.
     */
    fun onBackPressed(): Boolean {
        isLoading = false

        return try {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
                true
            } else false

        } catch (e: Exception) {
            Log.e("MCHFragment", "mWebView has not been initialized.", e)
            false
        }
    }

    override fun onDestroy() {
        // Releases the RealmHelper obtained in init before the fragment finishes destroying.
        realmHelper.destroy()
        super.onDestroy()
    }

    private inner class MyWebViewClient : WebViewClient() {
        // Main-frame GET pages are fetched here so the wallet scripts can be injected into the HTML.
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Runs off the main thread, which is why the blocking OkHttp call below can run here.
            if (request == null) return null

            val url = request.url.toString()
            // Only top-level http(s) GET loads are fetched here; subresources, other methods and
            // other schemes go to default handling.
            if (url.startsWith("http") &&
                request.method.equals("GET", ignoreCase = true) &&
                request.isForMainFrame
            ) {
                // This one host is left to the WebView's own loading.
                if (url.startsWith("https://discord.gg/")) {
                    return super.shouldInterceptRequest(view, request)
                }

                try {
                    // Forwards the WebView's request headers and adds the CookieManager cookies
                    // for the URL, or an empty value when there are none, since OkHttp can't reach
                    // the WebView cookie store.
                    val headerBuilder = Headers.of(request.requestHeaders)
                    println("headerBuilder=$headerBuilder")

                    val cookies: String = CookieManager.getInstance().getCookie(url) ?: ""

                    val req = Request.Builder()
                        .url(url)
                        .headers(headerBuilder)
                        .addHeader("cookie", cookies)
                        .build()
                    val response = OkHttpClient().newCall(req).execute()
                    // Only HTML pages get the scripts; anything else the web view loads itself.
                    if (!response.isRedirect && response.body()?.contentType()?.subtype() == "html") {
                        val body = response.body()
                        val html = body!!.string()

                        val modifiedHtml = injectJs(html)
                        val stream: InputStream = ByteArrayInputStream(modifiedHtml.toByteArray())
                        // The decoded body is re-encoded with toByteArray, which uses UTF-8,
                        // matching the declared encoding.
                        val resourceResponse = WebResourceResponse("text/html", "utf-8", stream)
                        // Keeps only the first value of each header name; for example, two
                        // Set-Cookie lines collapse to one entry. That is why every set-cookie
                        // value is also written straight to CookieManager below.
                        resourceResponse.setResponseHeaders(
                            response.headers().toMultimap().map {
                                Pair(
                                    it.key,
                                    it.value[0]
                                )
                            }.toMap()
                        )

                        // Stores every Set-Cookie value, so later WebView requests and the next
                        // intercepted fetch send them.
                        response.headers("set-cookie").forEach {
                            CookieManager.getInstance().setCookie(url, it)
                        }

                        synchronized(lock) {
                            isInjected = true
                        }
                        return resourceResponse
                    }
                    return null
                } catch (e: Exception) {
                    Log.e("error", "error", e)
                    UIUtils.showToastSafely(e.localizedMessage)
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            println("shouldOverrideUrlLoading:$url")
            // App-link schemes are parsed into an Intent. Component and selector are cleared and
            // BROWSABLE is added, so the link can only reach activities that accept browsable
            // intents.
            if (url.startsWith("intent://") || url.startsWith("intent:#") || url.startsWith("android-app://")) {
                try {
                    val context = view.context
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        view.stopLoading()
                        val packageManager = context.packageManager
                        val info =
                            packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        // If no app resolves the link, its browser_fallback_url extra is opened
                        // instead when present; either way the WebView navigation is consumed.
                        if (info != null) {
                            context.startActivity(intent)
                        } else {
                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                            if (fallbackUrl != null) context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(fallbackUrl)
                                )
                            )
                        }
                        return true
                    }
                } catch (e: URISyntaxException) {
                    Log.e("error", "Can't resolve intent://", e)
                } catch (e: Exception) {
                    Log.e("error", "unexpected error", e)
                }
            }

            // Every other URL is loaded by refresh, which also fills the URL bar. Returning true
            // stops the WebView's own navigation for it.
            mUrl = url
            refresh(view)
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            println("onPageStarted:$url")
            isLoading = true
            // Keeps mUrl in step with redirects and in-page navigation, so refresh and
            // PublishTransaction use the address actually shown.
            mUrl = url
            etDappsUrl.setText(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            println("onPageFinished:$url")
            isLoading = false
        }

        private fun injectJs(body: String): String {
            // dapp-init.js is a format string whose three placeholders take, in order, the account
            // address, the chain id and the RPC URL. Any change to its placeholders must match
            // these arguments.
            val formatString = getStringFromFile("dapp-init.js")
            val initJs = String.format(
                formatString,
                GethUtil.currentAccount.address,
                GethUtil.currentGethNet.chainId.int64,
                GethUtil.currentGethNet.rpcUrl
            )
            // The provider script is placed before the init script inside the same tag, so it runs
            // first.
            return injectJs(body, getStringFromFile("trust-min.js") + initJs)
        }

        private fun injectJs(body: String, js: String): String {
            val pos = getInjectionPosition(body)

            // Splits the page at pos and puts the tag between the halves; pos 0 puts the script
            // before the whole document.
            val head = body.substring(0, pos)
            val tail = body.substring(pos, body.length)

            val jsTag = String.format(JS_TAG_TEMPLATE, js)
            return head + jsTag + tail
        }

        // Right after "<html>", otherwise before the first conditional comment or "</head", else at
        // the start.
        private fun getInjectionPosition(body: String): Int {
            val lowCase = body.toLowerCase()

            // Lowercased, so tag case doesn't matter. For example, "<!doctype html>\n<html>" has
            // "<html>" at 16, giving 22, just after the tag. A tag with attributes such as "<html
            // lang" doesn't match and yields 5.
            var injectPosition = lowCase.indexOf("<html>") + 6
            val commentPos = lowCase.indexOf("<!--[if")
            val headPos = lowCase.indexOf("</head")
            // With no "<html>" the value is 5, and the earlier of "</head" and "<!--[if" is used.
            // If "</head" is missing, the min is -1 and the next check takes over.
            if (injectPosition <= 6) {
                injectPosition =
                    if (commentPos < 0) headPos else Math.min(headPos, commentPos)
            }
            if (injectPosition < 0) {
                // Falls back to the conditional comment's position; with neither marker found,
                // max(-1, 0) gives 0, the very start.
                injectPosition = Math.max(commentPos, 0)
            }
            return injectPosition
        }

        private fun getStringFromFile(fileName: String): String {
            val bufferedReader =
                BufferedReader(InputStreamReader(UIUtils.context.assets.open(fileName), Charsets.UTF_8))
            return bufferedReader.use { it.readText() }
        }
    }
}
