/*
 * Follows the same flow as BaseFragment: the host is taken in onAttach, the layout is inflated
 * unattached, and the hooks run in onViewCreated each time the view is created.
 */
package com.drabetro.cloud.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Kotlin twin of BaseFragment: inflates getLayoutId(), then runs initData, initView and
 * afterViewInit once the view exists.
 */
abstract class BaseFragmentKt : Fragment(), View.OnClickListener {
    /**
     * Reading this before onAttach throws UninitializedPropertyAccessException.
     */
    lateinit var currentActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
        initView(view)
        afterViewInit()
    }

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * The parameter is declared nullable, though onViewCreated always passes its non-null view.
     */
    abstract fun initView(view: View?)

    abstract fun afterViewInit()
}
