/*
 * Offers a fixed choice of two networks, MAIN and Matic, in a list that marks
 * GethUtil.currentGethNet. A tap saves the pick through GethUtil, calls checkAndInitMarkets with
 * this activity and then closes. Unlike the currency screen, it builds a ChangeNetworkAtPresenter,
 * though nothing here calls it.
 */
package com.drataro.mch.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import butterknife.BindView
import com.drataro.mch.R
import com.drataro.mch.ui.adapter.CommonAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.model.CommonItem
import com.drataro.mch.ui.presenter.ChangeNetworkAtPresenter
import com.drataro.mch.ui.view.ICommonSettingsAtView
import com.drataro.mch.util.GethNet
import com.drataro.mch.util.GethUtil

class ChangeNetworkActivity : BaseActivity<ICommonSettingsAtView, ChangeNetworkAtPresenter>() , AdapterView.OnItemClickListener {

    @BindView(R.id.list_view_network)
    lateinit var listView: ListView

    lateinit var networkAdapter: CommonAdapter
    lateinit var list: List<GethNet>

    override fun provideContentViewId(): Int {
        return R.layout.activity_change_network
    }

    /**
     * The presenter is created with this activity as its view.
     */
    override fun createPresenter(): ChangeNetworkAtPresenter {
        return ChangeNetworkAtPresenter(this)
    }

    override fun initView() {
        setToolbarTitle(R.string.network)

        // Only these two GethNet values are offered. Their order here sets the row order and the
        // index mapping used in onItemClick.
        list = listOf(GethNet.MAIN, GethNet.Matic)
        networkAdapter = CommonAdapter(
            list.map {
                // The row equal to GethUtil.currentGethNet is shown as selected.
                CommonItem(it.displayName, it == GethUtil.currentGethNet)
            },
            baseContext
        )
        listView.adapter = networkAdapter
    }

    override fun initListener() {
        listView.onItemClickListener = this
    }

    /**
     * changeGethNet runs before checkAndInitMarkets, so any network state that call reads from
     * GethUtil already holds the new selection. finish follows both calls immediately.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        GethUtil.changeGethNet(list[position])
        GethUtil.checkAndInitMarkets(this)
        finish()
    }
}
