package com.drataro.mch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A grid that, when expanded, is as tall as all its rows, so it can sit inside a ScrollView.
 */
class ExpandableHeightGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {

    /**
     * While true, the grid is measured at the height of all its rows instead of the height its
     * parent offers.
     */
    var isExpanded = false

    /**
     * The width is always measured as the parent asks; only the height changes when expanded.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isExpanded) {
            // The size part of a MeasureSpec has 30 bits, with the mode in the top two. So
            // MAX_VALUE shr 2 (536870911) is a size that fits, and AT_MOST with it lets the grid
            // grow to its full content height.
            val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, expandSpec)
            // The full height is stored in the layout params so that the parent lays the grid out
            // at that height on later passes too.
            layoutParams.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
