/*
 * Its only work is placing a ThreeColumnNewsContainer into fl_container during initView; data
 * loading, post-view setup and clicks do nothing here.
 */
package com.drabetro.cloud.activities

import android.os.Bundle
import android.view.View
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.fragments.ThreeColumnNewsContainer
import yfdzb.ycnews.cn.R

/**
 * The start screen: the channels of the news app, one tab each.
 */
class HomeAppFiveActivity : BaseActivityKt() {

    override fun getLayoutId(): Int = R.layout.aty_home_app_five

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        // replace removes whatever fragment fl_container already holds, so only one container is
        // shown.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, ThreeColumnNewsContainer()).commit()
    }

    override fun afterViewInit() {}

    override fun onClick(v: View?) {}
}
