package com.drataro.mch.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Ethplorer: the tokens an address holds, under "tokens".
 */
interface EthplorerApi {
    /**
     * Untyped map: Gson reads the JSON numbers in it as Double.
     */
    @GET("getAddressInfo/{address}?apiKey=freekey")
    fun tokenList(@Path("address") address: String): Call<Map<String, Any>>
}
