package com.drabetro.cloud.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cytero.librarys.utils.AppManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the Kotlin screens: the same hooks as BaseActivity, in the same order, and a coroutine
 * scope on the main thread that ends with the screen.
 */
abstract class BaseActivityKt : AppCompatActivity(), View.OnClickListener, CoroutineScope by MainScope() {
    val activity: Activity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        setContentView(getLayoutId())
        initData(savedInstanceState)
        initView()
        afterViewInit()
    }

    override fun onDestroy() {
        cancel()
        AppManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initView()

    abstract fun afterViewInit()
}
