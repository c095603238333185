package com.drataro.mch.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A pager that only the code turns: swipes are left to the pages.
 */
class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Returning false means a swipe never turns the page; only a call to setCurrentItem does.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * Without this, the pager would intercept horizontal drags and keep them from the views on its
     * pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
}
