/*
 * Reads and writes single string settings in the private SharedPreferences file named by
 * FILE_NAME. The companion's constants serve as keys, and every call fetches the preferences from
 * the stored context.
 */
package com.drataro.mch.util

import android.content.Context
import android.content.Context.MODE_PRIVATE

class BaseHelper (private var context: Context){
    fun read(key: String, default: String): String {
        val sp = context.getSharedPreferences(FILE_NAME, MODE_PRIVATE)
        // Falls back to default if the stored value comes back null.
        return sp.getString(key, default) ?: default
    }

    fun save(key: String, value: String) {
        val sp = context.getSharedPreferences(FILE_NAME, MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, value)
        // apply updates the in-memory preferences at once and writes them to disk asynchronously,
        // returning no success result.
        editor.apply()
    }

    companion object {
        const val LANGUAGE = "language"
        const val CURRENCY = "currency"
        const val NETWORK = "network"
        const val AD_PLAY_COUNT = "ad_play_count"
        const val FCM_TOKEN = "fcm_token"
        const val GAME_TITLE_BAR = "game_title_bar"
        const val FILE_NAME = "my_settings"
    }
}
