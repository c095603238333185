/*
 * Sends AppsFlyer events tagged with the current account address from GethUtil. That address is
 * also set as the customer user id whenever the AppUserId property is null or empty. Every
 * exception is logged and swallowed, so callers never see a failure.
 */
package com.drataro.mch.util

import android.content.Context
import android.util.Log

import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties

object AppsFlyerUtil {

    fun trackEvent(context: Context, eventName: String, eventValues: MutableMap<String, Any>) {
        try {
            val appsFlyerProperties = AppsFlyerProperties.getInstance()
            val customerUserId = appsFlyerProperties.getString("AppUserId")
            if (customerUserId == null || customerUserId.isEmpty()) {
                AppsFlyerLib.getInstance().setCustomerUserId(GethUtil.currentAccount.address)
            }

            // Writes into the caller's own map and overwrites any existing af_param_1 entry.
            eventValues["af_param_1"] = GethUtil.currentAccount.address
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues)
        } catch (e: Exception) {
            Log.e("AppsFlyerUtil", e.message, e)
        }
    }
}
