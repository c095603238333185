package com.drataro.mch.network

import com.drataro.mch.dto.TokenDto
import com.drataro.mch.dto.UserDto

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's own server: push registration and the token list.
 */
interface DrataRoApi {
    /**
     * The user goes out as a JSON body through the Gson converter; the reply is read as a String.
     */
    @POST("users")
    fun registerUser(@Body user: UserDto): Call<String>

    /**
     * The tokens known at a contract address.
     */
    @GET("tokens")
    fun tokenList(@Query("address") address: String): Call<List<TokenDto>>
}
