package com.drataro.mch.network

import com.drataro.mch.util.DappMethod

/**
 * Takes the requests that a dapp page makes through DappToJs.
 */
interface DappCallback {
    /**
     * messageId is the page's callbackId; the answer must carry it back.
     */
    fun postMessage(type: DappMethod.DappMethodType, messageId: Long, messageParams: String)
}
