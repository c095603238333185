/*
 * Presenter typed to ICommonAtView that hands its activity to BasePresenter and holds one private
 * constant flag.
 */
package com.drataro.mch.ui.presenter

import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICommonAtView

class CommonPresenter(context: BaseActivity<*, *>)
    : BasePresenter<ICommonAtView>(context) {
    private val isFirst = true
}
