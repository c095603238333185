/*
 * Supplies token rows to a list widget, each showing a token's symbol, its name, a selected or
 * unselected marker and a remotely loaded icon. Rows are reused through the ViewHolder kept in the
 * view's tag, so a holder is built and bound only when a fresh row is inflated. The list is read
 * directly by position on each call rather than copied.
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
import com.drataro.mch.ui.model.Token
import com.drataro.mch.util.TPNet

class TokenAdapter(private val list: MutableList<Token>, val context: Context): BaseAdapter() {
    override fun getItem(position: Int): Token {
        return list[position]
    }

    /**
     * The id is just the position, so it changes when items shift and does not identify a token.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        if (null == convertView) {
            view = View.inflate(context, R.layout.list_item_token_add, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled row already holds its ViewHolder in the tag, and every field is rewritten
            // below so nothing from its previous token remains; both marker branches set a
            // background, so an old tick never lingers.
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)

        holder.name.text = item.symbol
        holder.description.text = item.name

        val drawableId = if (item.selected) R.drawable.icons8_checked_filled_72 else R.drawable.icons8_round_72
        holder.tokenSelectImg.background = context.getDrawable(drawableId)

        Glide.with(context).load(TPNet.tokenImgUrl(item)).placeholder(R.drawable.token_default).into(holder.tokenImg)
        return view
    }

     class ViewHolder(view: View) {
        @BindView(R.id.token_img)
        internal lateinit var tokenImg: ImageView
        @BindView(R.id.token_name)
        internal lateinit var name: TextView
        @BindView(R.id.token_description)
        internal lateinit var description: TextView
        @BindView(R.id.img_token_select)
        internal lateinit var tokenSelectImg: ImageView

         init {
             ButterKnife.bind(this, view)
         }
    }
}
