/*
 * Shows CommonItem entries as rows that each hold one OptionItemView. The item's name becomes the
 * left text, and its selected flag is passed to showRightImg. Rows are recycled through the
 * ViewHolder kept in the view's tag.
 */
package com.drataro.mch.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import butterknife.BindView
import butterknife.ButterKnife

import com.lqr.optionitemview.OptionItemView
import com.drataro.mch.R
import com.drataro.mch.ui.model.CommonItem

class CommonAdapter(private val list: List<CommonItem>, val context: Context) : BaseAdapter() {
    override fun getItem(position: Int): CommonItem {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_common, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.name.setLeftText(item.name)
        // This is set on every bind, so a recycled row never keeps the right-image state of the
        // item it showed before.
        holder.name.showRightImg(item.selected)
        return convertView
    }

    /**
     * Ids are positions and are not derived from the item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(view: View) {
        @BindView(R.id.common_item_name)
        internal lateinit var name: OptionItemView

        init {
            ButterKnife.bind(this, view)
        }
    }
}
