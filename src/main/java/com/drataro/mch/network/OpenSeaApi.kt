package com.drataro.mch.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * OpenSea: the assets of an owner at a contract, under "results".
 */
interface OpenSeaApi {
    /**
     * Both queries are always sent; Gson decodes the untyped body into maps and lists.
     */
    @GET("api/v1/assets")
    fun assetList(@Query("owner") owner: String,
                  @Query("asset_contract_address") contract: String): Call<Map<String, Any>>
}
