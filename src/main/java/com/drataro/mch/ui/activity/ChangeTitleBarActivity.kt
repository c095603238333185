/*
 * Lets the user choose whether the game title bar is shown, as a two-row list whose checked row
 * mirrors GethUtil.showGameTitleBar. A tap on either row saves the choice and closes the screen.
 * No presenter is created for this screen.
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
import com.drataro.mch.util.GethUtil

class ChangeTitleBarActivity : BaseActivity<ICommonSettingsAtView, BasePresenter<ICommonSettingsAtView>>(), AdapterView.OnItemClickListener{

    override fun createPresenter(): BasePresenter<ICommonSettingsAtView>? {
        return null
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_change_network
    }

    @BindView(R.id.list_view_network)
    lateinit var listView: ListView

    private lateinit var titleBarAdapter: CommonAdapter

    override fun initView() {
        setToolbarTitle(R.string.settings_game_title_bar)
        // The order of the rows matters: onItemClick treats position 0 as "show" and any other
        // position as "hide". The second flag is the negation of the first, so exactly one row
        // starts checked.
        titleBarAdapter = CommonAdapter(listOf(
            CommonItem(
                getString(R.string.game_bar_show),
                GethUtil.showGameTitleBar
            ),
            CommonItem(
                getString(R.string.game_bar_hide),
                !GethUtil.showGameTitleBar
            )
        ), baseContext)
        listView.adapter = titleBarAdapter
    }

    override fun initListener() {
        listView.onItemClickListener = this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        GethUtil.changeShowGameTitleBar(position == 0)
        finish()
    }
}
