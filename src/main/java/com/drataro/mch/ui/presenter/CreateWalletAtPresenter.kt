/*
 * Presenter typed to ICreateWalletAtView; it forwards the activity to BasePresenter and adds no
 * members.
 */
package com.drataro.mch.ui.presenter

import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICreateWalletAtView

class CreateWalletAtPresenter(context: BaseActivity<*, *>)
    : BasePresenter<ICreateWalletAtView>(context)
