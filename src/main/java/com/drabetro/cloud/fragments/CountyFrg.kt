/*
 * Shows the county list in a two-column grid and opens a ContainerAty page for the county that is
 * tapped. The first display, pull-to-refresh and the retry on the failed view all call fetchData.
 * Its callback finishes the refresh and switches the loading view between content, empty and
 * failed. The menu entity read from the arguments is reused by every item click.
 */
package com.drabetro.cloud.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.drabetro.cloud.activities.ContainerAty
import com.drabetro.cloud.adapters.CountyAdapter
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.CountyEntity
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.frg_county.*

/**
 * 县域页面
 */
class CountyFrg : BaseFragment(), OnRefreshListener {

    private val mCountyAdapter = CountyAdapter()
    // Replaced in initData when the arguments hold a value under "entity"; otherwise it stays a
    // blank default. Its curTitle is overwritten on each item tap.
    private var mMenuChildEntity = MenuChildEntity()

    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.frg_county
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            it.getSerializable("entity")?.let {
                // A value of another type under this key would throw ClassCastException at the
                // cast.
                mMenuChildEntity = it as MenuChildEntity
            }
        }
    }

    override fun initView(view: View?) {
        loading_view?.setFailedClickListener(
            object : LoadingView.OnFailedClickListener {
                override fun onFailedClick() {
                    fetchData()
                }
            })
        rv_county?.layoutManager = GridLayoutManager(currentActivity, 2)
        rv_county?.adapter = mCountyAdapter
        // The same mMenuChildEntity is sent on every tap with only curTitle changed, so
        // ContainerAty receives fragment_type 2 and the tapped county's name as the title.
        mCountyAdapter.setOnItemClickListener { adapter, _, position ->
            adapter as CountyAdapter
            Intent(currentActivity, ContainerAty::class.java).let {
                it.putExtra("fragment_type", 2)
                mMenuChildEntity.curTitle = adapter.data[position].name
                it.putExtra("entity", mMenuChildEntity)
                startActivity(it)
            }
        }
        smart_refresh_layout?.setOnRefreshListener(this)
    }

    override fun afterViewInit() {
        // The loading state is shown only here; the retry listener calls fetchData without
        // switching back to loading.
        loading_view?.showLoading()
        fetchData()
    }

    private fun fetchData() {
        CTMediaCloudRequest.getInstance()
            .fetchCounty(CountyEntity::class.java, object : CmsSubscriber<CountyEntity>(currentActivity) {
                override fun onSuccess(entity: CountyEntity?) {
                    // Refresh is finished on both outcomes so the pull header does not stay open.
                    // A null area_list shows the empty view right after showContent, but a
                    // non-null empty list leaves the content view with an empty grid.
                    smart_refresh_layout?.finishRefresh()
                    loading_view?.showContent()
                    val arrayList = entity?.area_list
                    if (arrayList != null) {
                        mCountyAdapter.setList(arrayList)
                    } else {
                        loading_view?.showEmpty()
                    }
                }

                override fun onFailure(errStr: String?) {
                    smart_refresh_layout?.finishRefresh()
                    loading_view?.showFailed()
                }
            })
    }

    override fun onClick(v: View?) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchData()
    }
}
