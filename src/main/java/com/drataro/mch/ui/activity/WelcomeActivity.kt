/*
 * Acts as a full-screen entry screen that routes the user once and then closes. If an account
 * already exists, the default markets are added for the default account and MainActivity opens.
 * Otherwise SplashMchActivity opens. Calling finish keeps this screen out of the back stack.
 */
package com.drataro.mch.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.drataro.mch.R
import com.drataro.mch.util.GethAccountHelper

class WelcomeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val context = this

        val gethAccountUtil = GethAccountHelper(context)
        if (gethAccountUtil.hasAccount()) {
            // initMarkets
            gethAccountUtil.addDefaultMarkets(gethAccountUtil.getDefaultAccount())
            startActivity(Intent(context, MainActivity::class.java))
        } else {
            startActivity(Intent(context, SplashMchActivity::class.java))
        }

        finish()
    }
}
