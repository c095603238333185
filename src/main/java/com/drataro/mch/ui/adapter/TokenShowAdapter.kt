/*
 * Supplies balance rows to a list widget, each showing a token's symbol, current price, price
 * change, held amount, that amount's value and an icon. Market data comes from each entry's
 * markets object, while the held amount and its value come from the entry itself. Rows are reused
 * through the ViewHolder stored in the view's tag, and every field is set on each call so a
 * recycled row shows only the current entry.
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
import com.drataro.mch.db.Balances
import com.drataro.mch.util.TPNet
import com.drataro.mch.util.UIUtils

class TokenShowAdapter(private val list: MutableList<Balances>, val context: Context): BaseAdapter() {
    override fun getItem(position: Int): Balances {
        return list[position]
    }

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
            view = View.inflate(context, R.layout.list_item_token, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        val market = item.markets

        holder.name.text = market.symbol
        holder.price.text = UIUtils.formatPriceByCurrency(market.currentPrice())
        // A negative change carries its own minus sign and turns red, so -2.5 shows as "-2.5%";
        // zero and positive values take the other branch with a leading plus and green, so 3.1
        // shows as "+3.1%".
        if (market.percentChangeH.toDouble() < 0) {
            holder.pricePercent.text = "${market.percentChangeH}%"
            holder.pricePercent.setTextColor(UIUtils.getColor(R.color.red0))
        } else {
            holder.pricePercent.text = "+${market.percentChangeH}%"
            holder.pricePercent.setTextColor(UIUtils.getColor(R.color.green0))
        }

        holder.ownNum.text = item.getBalanceForDisplay()
        // Held value is balance times current price, both run through the same currency formatter
        // as the price above; a balance of 2 at a price of 3 formats the value 6.
        holder.ownPrice.text = UIUtils.formatPriceByCurrency(item.balance.multiply(market.currentPrice()))

        // The placeholder shows until the icon for this token loads, so a reused row does not keep
        // the previous token's picture visible.
        Glide.with(context).load(TPNet.tokenImgUrl(market.token)).placeholder(R.drawable.token_default).into(holder.tokenImg)

        return view
    }

    class ViewHolder(view: View) {
        @BindView(R.id.token_img)
        internal lateinit var tokenImg: ImageView
        @BindView(R.id.token_name)
        internal lateinit var name: TextView
        @BindView(R.id.token_price)
        internal lateinit var price: TextView
        @BindView(R.id.token_price_percent)
        internal lateinit var pricePercent: TextView
        @BindView(R.id.own_num)
        internal lateinit var ownNum: TextView
        @BindView(R.id.own_price)
        internal lateinit var ownPrice: TextView

        init {
            ButterKnife.bind(this, view)
        }
    }
}
