/*
 * Reports whether a click repeats the previous one on the same view id within one second. The last
 * time and id are shared by all callers and guarded by @Synchronized.
 */
package com.drataro.mch.util

import android.view.View

object NoDoubleClickUtils {
    private const val SPACE_TIME = 1000
    private var lastClickTime: Long = 0
    private var lastClickViewId: Int = 0

    @Synchronized
    fun isDoubleClick(view: View): Boolean {
        System.out.println("check isDoubleClick")
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - lastClickTime
        // Updated on every call, even for a different view.
        lastClickTime = currentTime
        if (view.id != lastClickViewId) {
            lastClickViewId = view.id
            return false
        }
        System.out.println(interval)
        return interval <= SPACE_TIME
    }
}
