/*
 * Presenter typed to IDappsFgView that passes its activity to BasePresenter and keeps one private
 * constant flag.
 */
package com.drataro.mch.ui.presenter

import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.IDappsFgView

class DappsFgPresenter(context: BaseActivity<*, *>)
    : BasePresenter<IDappsFgView>(context) {
    private val isFirst = true
}
