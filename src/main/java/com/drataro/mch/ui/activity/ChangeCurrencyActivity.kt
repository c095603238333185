/*
 * Lists every GethCurrency value and marks the one equal to GethUtil.currentGethCurrency. A tap
 * stores the chosen currency through GethUtil and closes the screen. It reuses the network-list
 * layout and creates no presenter.
 */
package com.drataro.mch.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import butterknife.BindView
import com.drataro.mch.R
import com.drataro.mch.ui.adapter.CommonAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.model.CommonItem
import com.drataro.mch.ui.view.ICommonSettingsAtView
import com.drataro.mch.util.GethCurrency
import com.drataro.mch.util.GethUtil

class ChangeCurrencyActivity : BaseActivity<ICommonSettingsAtView, BasePresenter<ICommonSettingsAtView>>(),
    AdapterView.OnItemClickListener {

    @BindView(R.id.list_view_network)
    lateinit var listView: ListView

    private lateinit var currencyAdapter: CommonAdapter
    /**
     * Holds the enum values in declaration order, so a clicked row position indexes the same
     * currency that row was built from.
     */
    private lateinit var list: List<GethCurrency>

    override fun provideContentViewId(): Int {
        return R.layout.activity_change_network
    }

    override fun createPresenter(): BasePresenter<ICommonSettingsAtView>? {
        return null
    }

    override fun initView() {
        setToolbarTitle(R.string.currency_unit)

        list = GethCurrency.values().toList()
        currencyAdapter = CommonAdapter(
            list.map {
                // Each row shows displayName. At most one row is checked, because enum values are
                // distinct.
                CommonItem(it.displayName, it == GethUtil.currentGethCurrency)
            },
            baseContext
        )
        listView.adapter = currencyAdapter
    }

    override fun initListener() {
        listView.onItemClickListener = this
    }

    /**
     * position maps straight into list because the adapter rows were built from that list in the
     * same order. finish returns to the previous screen right after the change is saved.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        GethUtil.changeGethCurrency(list[position])
        finish()
    }
}
