/*
 * Supplies wallet rows to a list widget, each showing an account's name and address plus a tinted
 * check mark on the default account. The list is a public property and is read by position on each
 * call. Rows are reused through the ViewHolder kept in the view's tag, which is bound once when a
 * fresh row is inflated.
 */
package com.drataro.mch.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.drataro.mch.R
import com.drataro.mch.model.GethAccount

class WalletAdapter(val list: MutableList<GethAccount>, val context: Context) : BaseAdapter() {

    override fun getItem(position: Int) = list[position]

    /**
     * The id is just the position, so it shifts whenever accounts are added or removed ahead of
     * this one.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = list.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        if (null == convertView) {
            view = View.inflate(context, R.layout.list_item_wallet, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        holder.name.text = item.name
        holder.account.text = item.address
        // Visibility is set on every call, so a recycled row that showed the check for the default
        // account hides it again; its old drawable stays but is not drawn while GONE.
        holder.walletSelected.visibility = if (item.default) View.VISIBLE else View.GONE
        if (item.default) {
            val drawable = context.getDrawable(R.drawable.icons8_checked_100)
            QMUIDrawableHelper.setDrawableTintColor(drawable, ContextCompat.getColor(context, R.color.qmui_config_color_75_white))
            holder.walletSelected.setImageDrawable(drawable)
        }
        return view
    }

    class ViewHolder(view: View) {
        @BindView(R.id.wallet_img)
        internal lateinit var img: ImageView
        @BindView(R.id.wallet_name)
        internal lateinit var name: TextView
        @BindView(R.id.wallet_account)
        internal lateinit var account: TextView
        @BindView(R.id.img_wallet_select)
        internal lateinit var walletSelected: ImageView

        init {
            ButterKnife.bind(this, view)
        }
    }
}
