/*
 * Presenter typed to ITokenFgView that forwards its activity to BasePresenter and keeps one
 * private constant flag.
 */
package com.drataro.mch.ui.presenter

import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ITokenFgView

class TokenFgPresenter(context: BaseActivity<*, *>)
    : BasePresenter<ITokenFgView>(context) {
    private val isFirst = true
}
