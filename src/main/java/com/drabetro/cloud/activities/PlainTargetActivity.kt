// A plain stand-in screen for the detail screens the app opens but whose code is not here.
package com.drabetro.cloud.activities

import android.os.Bundle
import android.view.View
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.NewItem
import kotlinx.android.synthetic.main.aty_plain_target.*
import yfdzb.ycnews.cn.R

/**
 * A plain screen for the pages the app opens (news, pictures, live, comments, ...): shows the
 * title and summary of the "newItem" it was handed, or else every extra as "key: value", and
 * loads the item's url, if it has one, in a WebView. pageTitle is shown when no item is handed.
 */
open class PlainTargetActivity(private val pageTitle: String = "") : BaseActivityKt() {

    override fun getLayoutId(): Int = R.layout.aty_plain_target

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        iv_return.setOnClickListener(this)
        val newItem = intent.getSerializableExtra("newItem") as? NewItem
        txt_title.text = newItem?.title ?: pageTitle
        txt_content.text = if (newItem != null) newItem.summary
        else intent.extras?.run { keySet().joinToString("\n") { "$it: ${get(it)}" } }
        newItem?.url?.takeIf { it.isNotEmpty() }?.let { web_view.loadUrl(it) }
    }

    override fun afterViewInit() {}

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_return) finish()
    }
}
