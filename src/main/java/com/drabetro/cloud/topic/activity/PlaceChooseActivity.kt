/*
 * Lets the user pick a place from LocationUtils' list and hands it back to the caller.
 * afterViewInit fills the list at once, then asks for fine location permission when it is missing.
 * onRequestPermissionsResult rebuilds the list whatever the answer, so the places are read again
 * once the user has decided. The back arrow finishes without calling setResult, so the caller gets
 * RESULT_CANCELED.
 */
package com.drabetro.cloud.topic.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cytero.librarys.utils.LocationUtils
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.PlaceChooseEntity
import com.drabetro.cloud.topic.adapter.PlaceChooseAdapter
import kotlinx.android.synthetic.main.aty_place_choose.*
import pub.devrel.easypermissions.EasyPermissions
import yfdzb.ycnews.cn.R

/**
 * 所在位置: "不显示位置" and the places near the device. The place named by "location_choose" is
 * checked ("不显示位置" when none matches); a tap hands the row back as the result "location".
 */
class PlaceChooseActivity : BaseActivityKt(), OnItemClickListener {
    private val adapter = PlaceChooseAdapter()

    override fun getLayoutId(): Int = R.layout.aty_place_choose

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        iv_return.setOnClickListener(this)
        rv_place.layoutManager = LinearLayoutManager(this)
        rv_place.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    override fun afterViewInit() {
        showPlaces()
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "选择地点需要定位权限", 1, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun showPlaces() {
        val current = intent.getStringExtra("location_choose")
        val places = LocationUtils.getInstance().getPlaces(this)
        // A row is checked only when its place equals the passed name, so an earlier choice stays
        // marked after a rebuild.
        places.forEach { it.isCheck = it.place == current }
        // With no match the first row is checked, so at least one row always shows as chosen.
        if (places.none { it.isCheck }) places[0].isCheck = true
        adapter.setList(places)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showPlaces()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The whole entity travels as an extra, so the caller reads back the full
        // PlaceChooseEntity, not just its name.
        setResult(Activity.RESULT_OK, Intent().putExtra("location", adapter.data[position] as PlaceChooseEntity))
        finish()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_return) finish()
    }
}
