package com.drataro.mch.ui.base

/**
 * Base of the screens' presenters; each keeps the activity it was made for.
 */
open class BasePresenter<V>(protected val context: BaseActivity<*, *>)
