/*
 * Lists the stored wallets and lets the user make one of them the default account. The list read
 * from GethAccountHelper is handed to WalletAdapter, and onItemClick indexes the same list by
 * position. Picking a different wallet saves it as the default and re-checks the markets. It then
 * closes every other activity and opens a new MainActivity.
 */
package com.drataro.mch.ui.activity

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import butterknife.BindView

import com.drataro.mch.R
import com.drataro.mch.app.base.BaseApp
import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.adapter.WalletAdapter
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.presenter.ChangeWalletAtPresenter
import com.drataro.mch.ui.view.IChangeWalletAtView
import com.drataro.mch.util.GethAccountHelper
import com.drataro.mch.util.GethUtil

class ChangeWalletActivity : BaseActivity<IChangeWalletAtView, ChangeWalletAtPresenter>(), AdapterView.OnItemClickListener {

    override fun createPresenter(): ChangeWalletAtPresenter {
        return ChangeWalletAtPresenter(this)
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_change_wallet
    }

    @BindView(R.id.list_view_wallet)
    lateinit var listView: ListView

    private lateinit var walletAdapter: WalletAdapter
    private lateinit var gethAccountHelper: GethAccountHelper
    /**
     * This is the same list instance that backs the adapter, so a clicked row's position maps
     * straight to its GethAccount.
     */
    lateinit var list: MutableList<GethAccount>

    override fun initView() {
        setToolbarTitle(R.string.change_wallet)
        gethAccountHelper = GethAccountHelper(this)
        list = gethAccountHelper.read()
        walletAdapter = WalletAdapter(list, baseContext)
        listView.adapter = walletAdapter
    }

    override fun initListener() {
        listView.onItemClickListener = this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val prevAddr = GethUtil.currentAccount.address
        val newAddr = list[position].address
        // If the tapped wallet is already the current one, the screen only closes, leaving the
        // markets and the back stack untouched.
        if (prevAddr == newAddr) {
            finish()
        } else {
            gethAccountHelper.setDefaultAccount(list[position])
            // update market
            GethUtil.checkAndInitMarkets(this)
            // finish previous activity and current
            BaseApp.finishActivitiesExcept(this::class.java)
            // After the sweep, only this screen and the new MainActivity remain. This screen then
            // removes itself with finish().
            jumpToActivity(MainActivity::class.java)
            finish()
        }
    }

}
