/*
 * Receives push-token refreshes from Firebase Cloud Messaging, logs each new token and hands any
 * non-null one to GethUtil for registration.
 */
package com.drataro.mch.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.drataro.mch.util.GethUtil

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "MyFMService"
    }
    override fun onNewToken(token: String?) {
        Log.d(TAG, "Refreshed token: $token")

        // A null token is only logged; sendRegistrationToServer is called just for a non-null
        // value.
        token?.let {
            GethUtil.sendRegistrationToServer(it)
        }
    }
}
