/*
 * Lets the user mark which tokens are selected, working from a list built out of stored token
 * master data, and saves each change as soon as it is made. initView creates the adapter over one
 * mutable list, and updateList refills that same list on every resume. A tap flips a token's
 * selected flag, saves the token through the Realm helper and redraws the rows. The complete
 * button only closes the screen.
 */
package com.drataro.mch.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import butterknife.BindView
import com.drataro.mch.R
import com.drataro.mch.ui.adapter.TokenAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.model.Token
import com.drataro.mch.ui.view.ICommonSettingsAtView
import com.drataro.mch.util.GethUtil
import com.drataro.mch.util.RealmHelper

class TokenSelectActivity : BaseActivity<ICommonSettingsAtView, BasePresenter<ICommonSettingsAtView>>(), AdapterView.OnItemClickListener {


    @BindView(R.id.complete_button)
    lateinit var completeButton: Button

    private lateinit var realmHelper: RealmHelper
    private lateinit var list: MutableList<Token>
    private lateinit var tokenAdapter: TokenAdapter

    /**
     * Returns null because this screen has no presenter; all reads and writes go through the Realm
     * helper directly.
     */
    override fun createPresenter(): BasePresenter<ICommonSettingsAtView>? {
        return null
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_token_select
    }

    @BindView(R.id.list_view_tokens_add)
    lateinit var listView: ListView

    override fun initView() {
        setToolbarTitle(R.string.add_token)
        setToolbarRightButton(R.drawable.icons8_search) { jumpToActivity(TokenSearchActivity::class.java)
        }
        realmHelper = RealmHelper.getInstance()
        list = mutableListOf()
        // updateList clears and refills this list in place and then notifies the adapter, so the
        // list is never replaced after this point.
        tokenAdapter = TokenAdapter(list, baseContext)
        listView.adapter = tokenAdapter
    }

    override fun initListener() {
        listView.onItemClickListener = this
        completeButton.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the rows every time the screen comes back to the front, including after
        // returning from the search screen.
        updateList()
    }

    override fun onDestroy() {
        //释放资源
        realmHelper.destroy()
        super.onDestroy()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The tap position indexes the activity's list directly, so it relies on the rows being in
        // the same order as the list.
        val token = list[position]
        token.selected = !token.selected
        realmHelper.saveTokenMasterData(token)
        tokenAdapter.notifyDataSetChanged()
    }

    private fun updateList() {
        // On any network other than main, the list is left as it was. On a first resume it stays
        // empty, so there is nothing to tap.
        if (!GethUtil.currentGethNet.isMain())
            return
        list.clear()
        // ETH is left out. Each stored record is wrapped in a new Token, so its selected flag is
        // set by the loop below.
        list.addAll(realmHelper.findAllToken().filter { it.symbol != "ETH" }.map { Token(it) }.toList())
        val selectedTokenMasterData = realmHelper.findAllSelectedBalances().map { it.markets.token }
        list.forEach {
            // The match is by symbol only. If any selected balance has a market token with symbol
            // X, every listed token whose symbol is X is marked selected.
            it.selected = selectedTokenMasterData.any { tk -> tk.symbol == it.symbol }
        }
        tokenAdapter.notifyDataSetChanged()
    }
}
