/*
 * Builds list rows on top of QMUI's common list item view, always using UIUtils.context rather
 * than a caller-supplied Context. getInstance is the only public entry. It hands a title to the
 * five-argument createItemView, which picks a row height from a theme attribute based on
 * orientation. That overload then delegates to the six-argument one, which applies orientation,
 * full-width layout params, image, text, detail text and accessory type.
 */
package com.drataro.mch.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.drataro.mch.R
import com.drataro.mch.util.UIUtils

class CustomCommonListItemView(context: Context) : QMUICommonListItemView(context) {

    /**
     * Exposes the inherited mImageView; this can be null.
     */
    val imageView: ImageView?
        get() = mImageView


    companion object {

        /**
         * Passes vertical orientation, so the row gets the standard qmui_list_item_height; there
         * is no image, no detail text and no accessory.
         */
        fun getInstance(titleText: String): CustomCommonListItemView =
                createItemView(null, titleText, null, LinearLayout.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE)

        /**
         * Width is always MATCH_PARENT and the height is taken as given; a null drawable or null
         * detail text is passed straight to the QMUI setters.
         */
        private fun createItemView(imageDrawable: Drawable?, text: CharSequence, detailText: String?, orientation: Int, accessoryType: Int, height: Int): CustomCommonListItemView {
            val itemView = CustomCommonListItemView(UIUtils.context)
            itemView.orientation = orientation
            itemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            itemView.setImageDrawable(imageDrawable)
            itemView.setText(text)
            itemView.setDetailText(detailText)
            itemView.accessoryType = accessoryType
            return itemView
        }

        private fun createItemView(imageDrawable: Drawable?, text: CharSequence, detailText: String?, orientation: Int, accessoryType: Int): CustomCommonListItemView {

            val height: Int
            // Only HORIZONTAL selects the taller qmui_list_item_height_higher; any other value,
            // VERTICAL included, falls through to the standard height.
            return if (orientation == LinearLayout.HORIZONTAL) {
                height = QMUIResHelper.getAttrDimen(UIUtils.context,
                        R.attr.qmui_list_item_height_higher)
                createItemView(imageDrawable, text, detailText, orientation, accessoryType, height)
            } else {
                height = QMUIResHelper.getAttrDimen(UIUtils.context, R.attr.qmui_list_item_height)
                createItemView(imageDrawable, text, detailText, orientation, accessoryType, height)
            }
        }
    }
}
