/*
 * Reads a contract address from the input, queries the server on a background thread and takes the
 * first token returned. The result goes to UIUtils.postTaskSafely: with no token it shows a
 * failure toast. Otherwise, if the screen is still alive, it stores the token through realmHelper
 * and closes.
 */
package com.drataro.mch.ui.activity

import android.widget.Button
import android.widget.EditText

import com.drataro.mch.R
import com.drataro.mch.network.RetrofitManager
import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.model.Token
import com.drataro.mch.ui.view.ICommonSettingsAtView
import com.drataro.mch.util.RealmHelper
import com.drataro.mch.util.UIUtils

/**
 * Finds a token by its contract address on the app's server and adds it, selected, to the tokens.
 */
class TokenSearchActivity : BaseActivity<ICommonSettingsAtView, BasePresenter<ICommonSettingsAtView>>() {

    /**
     * Set in initView, which BaseActivity.onCreate calls before any click can arrive, and released
     * in onDestroy.
     */
    private lateinit var realmHelper: RealmHelper

    /**
     * No presenter, so mPresenter stays null for this screen.
     */
    override fun createPresenter(): BasePresenter<ICommonSettingsAtView>? = null

    override fun provideContentViewId(): Int = R.layout.activity_token_search

    override fun initView() {
        setToolbarTitle(R.string.add_token)
        realmHelper = RealmHelper.getInstance()
    }

    override fun initListener() {
        findViewById<Button>(R.id.search_button).setOnClickListener {
            val address = findViewById<EditText>(R.id.token_address).text.toString().trim()
            // Blank or whitespace-only input is ignored without a message.
            if (address.isNotEmpty()) {
                search(address)
            }
        }
    }

    private fun search(address: String) {
        Thread {
            val tokenDto = try {
                // execute() blocks until the response arrives, which is why this runs on its own
                // thread and not in the click handler.
                val response = RetrofitManager.drataRoApi.tokenList(address).execute()
                // An HTTP error, a null body and an empty list all give null, as does any
                // exception caught below, so the user sees the same failure toast for each.
                if (response.isSuccessful) response.body()?.firstOrNull() else null
            } catch (e: Exception) {
                null
            }
            UIUtils.postTaskSafely {
                if (tokenDto == null) {
                    UIUtils.showToastSafely("search token failed")
                } else if (!isDestroyed) {
                    realmHelper.saveTokenMasterData(Token(tokenDto))
                    UIUtils.showToastSafely("search token success")
                    finish()
                }
            }
        }.start()
    }

    override fun onDestroy() {
        // Released before super.onDestroy runs.
        realmHelper.destroy()
        super.onDestroy()
    }
}
