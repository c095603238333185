/*
 * Keeps UIUtils.isForeground true while any activity is started, by counting start and stop
 * callbacks. The flag is cleared only when the count returns to zero, so moving between activities
 * never clears it, since the next one starts before the previous one stops.
 */
package com.drataro.mch.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.drataro.mch.util.UIUtils

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    private var refCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        refCount++
        UIUtils.isForeground = true
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        refCount--
        if (refCount == 0) {
            UIUtils.isForeground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
