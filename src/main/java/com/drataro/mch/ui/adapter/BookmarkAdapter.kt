/*
 * Lists a mutable list of Bookmarks as rows with a favicon, a name and a delete button. getView
 * reuses recycled rows through the ViewHolder kept in the tag, then rebinds the text, click
 * handlers and favicon for the current position. Deleting changes the very list the adapter was
 * given and then refreshes the view.
 */
package com.drataro.mch.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.drataro.mch.R
import com.drataro.mch.db.Bookmarks
import com.drataro.mch.ui.activity.MainActivity
import com.drataro.mch.util.TPNet

class BookmarkAdapter(
        val list: MutableList<Bookmarks>,
        val context: Context) : BaseAdapter() {
    override fun getItem(position: Int): Bookmarks {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_bookmark, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.name.text = item.name
        // Both listeners are set again on every bind so that a recycled row acts on its current
        // bookmark. The context must be a MainActivity, or this click throws ClassCastException.
        holder.name.setOnClickListener { (context as MainActivity).jumpToDappsBrowserActivity(item.url, item.name) }
        holder.btnDelete.setOnClickListener {
            // remove drops the first element equal to item, and the caller's list shrinks as well.
            // Because ids equal positions, the id of every later row shifts down by one.
            list.remove(item)
            notifyDataSetChanged()
        }
        Glide.with(context)
                .load(TPNet.faviconUrl(item.url))
                .into(holder.favicon)
        return convertView
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(view: View) {
        @BindView(R.id.bookmark_favicon)
        internal lateinit var favicon: ImageView

        @BindView(R.id.bookmark_name)
        internal lateinit var name: TextView

        @BindView(R.id.btn_delete)
        internal lateinit var btnDelete: Button

        init {
            ButterKnife.bind(this, view)
        }
    }
}
