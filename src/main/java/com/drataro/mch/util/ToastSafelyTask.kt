/*
 * Shows msg on the main thread through one reused Toast kept in UIUtils.mToast, created on its
 * first run.
 */
package com.drataro.mch.util

import android.widget.Toast

internal class ToastSafelyTask(private val msg: String) : Runnable {
    override fun run() {
        if (UIUtils.mToast == null) {
            UIUtils.mToast = Toast.makeText(UIUtils.context, "", Toast.LENGTH_SHORT)
        }
        UIUtils.mToast!!.setText(msg)
        UIUtils.mToast!!.show()
    }
}
