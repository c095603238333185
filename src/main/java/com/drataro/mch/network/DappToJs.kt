package com.drataro.mch.network

import android.webkit.JavascriptInterface

import com.drataro.mch.util.DappMethod.DappMethodType

/**
 * The "trust" JavaScript interface that trust-min.js calls; each request is handed to the
 * callback with the page's id, and the answer goes back through onSignSuccessful / onSignError.
 */
class DappToJs(private val callback: DappCallback) {

    /**
     * WebView calls these methods on its own background thread, so the callback must hand any UI
     * work to the main thread.
     */
    @JavascriptInterface
    fun signMessage(callbackId: Long, data: String) =
            callback.postMessage(DappMethodType.SignMessage, callbackId, data)

    @JavascriptInterface
    fun signPersonalMessage(callbackId: Long, data: String) =
            callback.postMessage(DappMethodType.SignPersonalMessage, callbackId, data)

    /**
     * Each method only tags the request with its type; the page's raw string is passed on
     * unparsed.
     */
    @JavascriptInterface
    fun signTypedMessage(callbackId: Long, data: String) =
            callback.postMessage(DappMethodType.SignTypedMessage, callbackId, data)

    /**
     * The transaction comes as JSON: from, to, value, gas, gasPrice, nonce, data.
     */
    @JavascriptInterface
    fun signTransaction(callbackId: Long, transaction: String) =
            callback.postMessage(DappMethodType.SignTransaction, callbackId, transaction)
}
