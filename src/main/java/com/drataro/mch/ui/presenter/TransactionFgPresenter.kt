/*
 * Presenter typed to ITransactionFgView that passes its activity to BasePresenter and holds one
 * private constant flag.
 */
package com.drataro.mch.ui.presenter

import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ITransactionFgView

class TransactionFgPresenter(context: BaseActivity<*, *>)
    : BasePresenter<ITransactionFgView>(context) {
    private val isFirst = true
}
