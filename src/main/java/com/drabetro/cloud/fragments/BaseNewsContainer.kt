/*
 * Fetches the channel list when the view is ready, keeps each channel's type beside it, and then
 * builds a pager with one page per channel and a tab strip bound to it. On a successful request,
 * menus is filled through addMenu, an open hook that subclasses can use to merge or reorder. Only
 * after that does showMenus set up the pager and tab adapters, which both read that same menus
 * list. A failed request, or an answer without "list", leaves the pager unset.
 */
package com.drabetro.cloud.fragments

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.BaseFragmentKt
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.topic.fragment.ChattingEveryDayFragmentKt
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import yfdzb.ycnews.cn.R

/**
 * The channels from the server as tabs (vs_aboveHeader holds the tab strip) over one page each,
 * chosen by the channel's type: "county" the county grid, "discuss" the everyday-chat feed, any
 * other the channel's news list, in the server's order.
 */
abstract class BaseNewsContainer : BaseFragmentKt() {
    var vs_aboveHeader: View? = null
    /**
     * Channels in tab order; the pager adapter and the tab adapter both index into this list.
     */
    private val menus = ArrayList<MenuChildEntity>()
    /**
     * Server type per menuid; for a repeated menuid the later entry wins, and a channel missing
     * here gets a news list page.
     */
    private val menuTypes = HashMap<Int, String?>()

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(view: View?) {
        vs_aboveHeader = view?.findViewById(R.id.vs_aboveHeader)
    }

    override fun afterViewInit() {
        // Asked now so the discuss channel is known by the time its feed opens.
        AppData.getInstance().getDisCuss(currentActivity)
        CTMediaCloudRequest.getInstance().requestMenuList(JSONObject::class.java, object : CmsSubscriber<JSONObject>(currentActivity) {
            override fun onSuccess(data: JSONObject?) {
                // Without a "list" array nothing changes, so any tabs already shown stay.
                val list = data?.getJSONArray("list") ?: return
                val apiMenus = list.toJavaList(MenuChildEntity::class.java)
                val apiHash = SparseArray<MenuChildEntity>()
                apiMenus.forEachIndexed { i, menu ->
                    apiHash.put(menu.menuid, menu)
                    // The type is read from the raw JSON object at the same index, since
                    // toJavaList keeps the array order.
                    menuTypes[menu.menuid] = list.getJSONObject(i).getString("type")
                }
                // Cleared first so a repeated answer replaces the tabs instead of adding a second
                // set.
                menus.clear()
                // Only the server ids, map and list are passed; the local arguments are null, and
                // the base addMenu just copies apiMenus.
                addMenu(null, apiMenus.map { it.menuid }, apiHash, null, null, apiMenus, menus)
                showMenus()
            }

            override fun onFailure(errStr: String?) {}
        })
    }

    /** Puts into dragLists the server's channels in its order. */
    open fun addMenu(
        sqlIDs: List<Int>?, apiIDs: List<Int>?,
        apiHash: SparseArray<MenuChildEntity>?,
        sqlHash: SparseArray<MenuChildEntity>?,
        hashMap: HashMap<Int, List<MenuChildEntity>>?,
        apiMenus: List<MenuChildEntity>?, dragLists: ArrayList<MenuChildEntity>?
    ) {
        apiMenus?.let { dragLists?.addAll(it) }
    }

    /**
     * A "county" type gives CountyFrg, "discuss" the chat feed, and anything else or no type a
     * HomeNewsItemFragment; each page gets its menu under "entity", the key BaseNewsItemFragment
     * reads.
     */
    private fun pageOf(menu: MenuChildEntity): Fragment = when (menuTypes[menu.menuid]) {
        "county" -> CountyFrg()
        "discuss" -> ChattingEveryDayFragmentKt()
        else -> HomeNewsItemFragment()
    }.apply { arguments = Bundle().apply { putSerializable("entity", menu) } }

    private fun showMenus() {
        // If the fragment's view is gone when the answer arrives, nothing is built.
        val viewPager = view?.findViewById<ViewPager>(R.id.view_pager) ?: return
        val indicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        viewPager.adapter = object : BaseFragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = menus.size
            override fun getItem(position: Int) = pageOf(menus[position])
            // Pages are keyed by the menu's id as text rather than by position.
            override fun getItemId(position: Int) = menus[position].menuid.toString()
        }
        indicator.navigator = CommonNavigator(currentActivity).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = menus.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
                    text = menus[index].title
                    textSize = 16f
                    normalColor = ContextCompat.getColor(context, R.color.color_666666)
                    selectedColor = ContextCompat.getColor(context, R.color.color_c04835)
                    // A tab tap only moves the pager; the tab's selected colour then follows
                    // through the binding below.
                    setOnClickListener { viewPager.currentItem = index }
                }

                // No indicator line is drawn, so the selected tab shows only by its colour.
                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }
        // Forwards the pager's scroll and page changes to the tab strip.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    override fun onClick(v: View?) {}
}
