package com.drabetro.cloud.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.fragments.HomeNewsItemFragment
import com.drabetro.cloud.fragments.HomePageFrg
import kotlinx.android.synthetic.main.aty_container.*
import yfdzb.ycnews.cn.R

/**
 * Hosts one fragment chosen by the int extra "fragment_type": 1 the tips (爆料) list of every
 * brand, 2 the news of the channel in the "entity" extra, titled with its curTitle.
 */
class ContainerAty : BaseActivityKt() {

    override fun getLayoutId(): Int = R.layout.aty_container

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        iv_return.setOnClickListener(this)
        val arguments = Bundle()
        val fragment: Fragment = if (intent.getIntExtra("fragment_type", 0) == 1) {
            txt_title.text = "爆料"
            arguments.putInt("list_type", ReporterHomePageAty.BROKE_LIST)
            HomePageFrg()
        } else {
            val entity = intent.getSerializableExtra("entity") as MenuChildEntity
            txt_title.text = entity.curTitle
            arguments.putSerializable("entity", entity)
            HomeNewsItemFragment()
        }
        fragment.arguments = arguments
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    override fun afterViewInit() {}

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_return) finish()
    }
}
