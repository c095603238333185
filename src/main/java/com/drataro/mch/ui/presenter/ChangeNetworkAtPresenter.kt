/*
 * Presenter typed to ICommonSettingsAtView; it passes its activity to BasePresenter and declares
 * nothing more.
 */
package com.drataro.mch.ui.presenter

import com.drataro.mch.ui.base.BaseActivity
import com.drataro.mch.ui.base.BasePresenter
import com.drataro.mch.ui.view.ICommonSettingsAtView

class ChangeNetworkAtPresenter(context: BaseActivity<*, *>) : BasePresenter<ICommonSettingsAtView>(context)
