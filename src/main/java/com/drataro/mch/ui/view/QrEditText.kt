package com.drataro.mch.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

import com.google.zxing.integration.android.IntentIntegrator

/**
 * A text field whose end icon starts the QR scan; the scan's result comes back to the activity's
 * onActivityResult, where the screen reads it with IntentIntegrator.parseActivityResult.
 */
class QrEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /**
     * Only a lift of the finger over the end icon starts a scan; every other touch, including the
     * down that comes before it, goes on to the normal editing behaviour.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Relative drawables come in the order start, top, end, bottom, so index 2 is the end
        // icon. It is null when the field has none, and then no scan starts.
        val icon = compoundDrawablesRelative[2]
        // The hit area is measured from the right edge. For example, with a width of 600,
        // paddingEnd of 20 and an icon 48 wide, x must be at least 532. A field that is not
        // focusable never starts a scan.
        if (event.action == MotionEvent.ACTION_UP && icon != null && isFocusable
            && event.x >= width - paddingEnd - icon.intrinsicWidth) {
            // The scan is limited to QR codes.
            IntentIntegrator(context as Activity).initiateScan(listOf(IntentIntegrator.QR_CODE))
            // The event is consumed so the tap on the icon does not also move the cursor.
            return true
        }
        return super.onTouchEvent(event)
    }
}
