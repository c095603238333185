/*
 * Sets up the application at startup. attachBaseContext first runs fix to stop the finalizer
 * watchdog. onCreate then registers the foreground listener, initialises Realm and starts
 * AppsFlyer tracking with a listener that only logs each attribution callback. The companion also
 * looks up the current process name by pid.
 */
package com.drataro.mch.app

import android.app.ActivityManager
import android.content.Context
import android.util.Log

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.drataro.mch.app.base.BaseApp

import io.realm.Realm

import java.lang.reflect.Field
import java.lang.reflect.Method

class MyApp : BaseApp() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs right after the base context is attached and before onCreate, so the watchdog is
        // stopped before any other startup work.
        fix()
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        try {
            Realm.init(this)
        } catch (e: Exception) {
        }

        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
                Log.i(TAG,"onAppOpenAttribution")
            }

            override fun onAttributionFailure(error: String?) {
                Log.i(TAG,"onAttributionFailure")
            }

            override fun onInstallConversionDataLoaded(data: MutableMap<String, String>?) {
                Log.i(TAG,"onInstallConversionDataLoaded")
            }

            override fun onInstallConversionFailure(error: String?) {
                Log.i(TAG,"onInstallConversionFailure")
            }
        }
        // init has to come before startTracking, which starts tracking with the key and listener
        // registered here.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, applicationContext)
        AppsFlyerLib.getInstance().startTracking(this)
    }


    companion object {
        private const val TAG = "MyApp"
        private const val AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"

        // Stops the finalizer watchdog daemon via reflection.
        fun fix() {
            try {
                val cls = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                // stop is declared on the superclass, so it is looked up there; INSTANCE is a
                // static field, so get(null) needs no receiver.
                val stop: Method = cls.superclass.getDeclaredMethod("stop")
                stop.isAccessible = true
                val field: Field = cls.getDeclaredField("INSTANCE")
                field.isAccessible = true
                stop.invoke(field.get(null))
            } catch (t: Throwable) {
                // Catching Throwable covers a missing class, method or field; that only prints a
                // trace and lets startup go on.
                t.printStackTrace()
            }
        }
        fun getCurProcessName(context: Context): String? {
            val pid = android.os.Process.myPid()
            val mActivityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Returns the name of the entry whose pid matches this process, or null when no entry
            // matches.
            for (appProcess in mActivityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
            return null
        }

    }

}
