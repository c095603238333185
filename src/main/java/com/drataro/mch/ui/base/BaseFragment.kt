package com.drataro.mch.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife

/**
 * Every page's base: init and the presenter on create, the view and its bindings then initView,
 * and initData and initListener once the activity is created.
 */
abstract class BaseFragment<V, T : BasePresenter<out V>?> : Fragment() {

    protected var mPresenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        // Made before any view exists.
        mPresenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to container here; the fragment manager adds the view.
        val rootView = inflater.inflate(provideContentViewId(), container, false)
        ButterKnife.bind(this, rootView)
        initView(rootView)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the bound views are ready for data and listeners.
        initData()
        initListener()
    }

    open fun init() {}

    open fun initView(rootView: View) {}

    open fun initData() {}

    open fun initListener() {}

    protected abstract fun createPresenter(): T?

    protected abstract fun provideContentViewId(): Int
}
