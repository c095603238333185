/*
 * Builds each API once, on first access, through one shared path that adds a Gson converter; only
 * the base URL resource and the interface differ between the three.
 */
package com.drataro.mch.network

import com.drataro.mch.R
import com.drataro.mch.util.UIUtils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP APIs the app reads; each base URL is a string resource (res/values/config.xml).
 */
object RetrofitManager {

    val drataRoApi: DrataRoApi by lazy { create(R.string.server_url, DrataRoApi::class.java) }

    val ethplorerApi: EthplorerApi by lazy { create(R.string.ethplorer_url, EthplorerApi::class.java) }

    val openSeaApi: OpenSeaApi by lazy { create(R.string.opensea_api_url, OpenSeaApi::class.java) }

    /**
     * Retrofit rejects a base URL that does not end in "/", so each of these string resources
     * needs the trailing slash or the first access to that API throws.
     */
    private fun <T> create(baseUrlId: Int, api: Class<T>): T = Retrofit.Builder()
            .baseUrl(UIUtils.getString(baseUrlId))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
}
