/*
 * Shows a list of OpenSeaAsset items as grid rows, each with a preview image, a name and a
 * description. getView inflates a row only when the list has none to recycle and keeps a
 * ViewHolder in that row's tag. On every call it rebinds the holder's views to the asset at the
 * requested position.
 */
package com.drataro.mch.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.drataro.mch.R
import com.drataro.mch.model.OpenSeaAsset

class AssetAdapter(val list: List<OpenSeaAsset>, val context: Context) : BaseAdapter() {
    override fun getItem(position: Int): OpenSeaAsset {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_assert, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.name.text = item.name
        holder.description.text = item.description
        // Glide loads image_preview_url asynchronously and replaces any earlier request on this
        // recycled ImageView, so a reused row does not end up showing the previous asset's image.
        Glide.with(context)
                .load(item.image_preview_url)
                .into(holder.img)
        return convertView
    }

    /**
     * Ids are plain positions, so they are not tied to any particular asset.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(view: View) {
        @BindView(R.id.asset_img)
        internal lateinit var img: ImageView

        @BindView(R.id.asset_name)
        internal lateinit var name: TextView

        @BindView(R.id.asset_description)
        internal lateinit var description: TextView

        init {
            ButterKnife.bind(this, view)
        }
    }
}
