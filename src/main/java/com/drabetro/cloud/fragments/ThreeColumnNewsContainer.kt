/*
 * A news container with its own layout. After the base menu handling, it replaces the drag list
 * with the API menus, and it lets callers show or hide vs_aboveHeader.
 */
package com.drabetro.cloud.fragments

import android.util.SparseArray
import android.view.View
import com.drabetro.cloud.entities.MenuChildEntity
import yfdzb.ycnews.cn.R

class ThreeColumnNewsContainer : BaseNewsContainer() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_three_column_newscontainer
    }

    override fun addMenu(
        sqlIDs: List<Int>?, apiIDs: List<Int>?,
        apiHash: SparseArray<MenuChildEntity>?,
        sqlHash: SparseArray<MenuChildEntity>?,
        hashMap: HashMap<Int, List<MenuChildEntity>>?,
        apiMenus: List<MenuChildEntity>?, dragLists: ArrayList<MenuChildEntity>?
    ) {
        super.addMenu(
            sqlIDs, apiIDs, apiHash, sqlHash, hashMap,
            apiMenus, dragLists
        )
        // dragLists ends up holding exactly apiMenus in their order, or nothing when apiMenus is
        // null; a null dragLists is left alone.
        if (dragLists != null) {
            dragLists.clear()
            if (apiMenus != null) {
                dragLists.addAll(apiMenus)
            }
        }
    }

    fun hideTabIndicator() {
        vs_aboveHeader?.visibility = View.GONE
    }

    fun showTabIndicator() {
        vs_aboveHeader?.visibility = View.VISIBLE
    }
}
