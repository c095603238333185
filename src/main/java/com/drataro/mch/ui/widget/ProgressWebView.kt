/*
 * Adds a horizontal ProgressBar as a child view when built and updates it only through
 * onProgressChanged, which the code loading pages must call with the progress.
 */
package com.drataro.mch.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * A WebView with a thin progress bar along its top while a page loads.
 */
class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        // AbsoluteLayout params: full width, 6 px tall, placed at x 0, y 0.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0)
    }

    init {
        addView(progressBar)
    }

    fun onProgressChanged(newProgress: Int) {
        progressBar.progress = newProgress
        // From 100 up the bar leaves the layout. Any lower value shows it again.
        progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}
