/*
 * Shows hot-search categories as tabs under a header image. afterViewInit starts requestHotData.
 * Its success callback stores the response, loads the header through updateUi, then passes
 * search_hot_list to initViewPage. initViewPage builds one SearchHotFragment per category, picks
 * the tab whose name equals the title extra, installs the pager adapter and calls
 * initMagicIndicator. initMagicIndicator builds the tab strip from the same searchHotList and
 * jumps to that tab, so the pager, strip and fragment list all follow the order and size of
 * searchHotList.
 */
package com.drabetro.cloud.activities

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.HotSearchEntity
import com.drabetro.cloud.entities.HotSearchWordEntity
import com.drabetro.cloud.fragments.SearchHotFragment
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.wondertek.cj_yun.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class SearchHotActivity : BaseActivity() {

    /**
     * Page shown first; stays 0 unless initViewPage finds a category named currentTitle.
     */
    private var currentIndex = 0

    private var hotSearchWordEntity: HotSearchWordEntity? = null

    /**
     * Source for both the fragments and the tab titles; the indicator's count reads its size, so
     * it must match mFragmentList once the pager is built.
     */
    var searchHotList: List<HotSearchEntity> = ArrayList()

    /**
     * One fragment per entry of searchHotList, in the same order, shared with PagerAdapter.
     */
    private val mFragmentList = ArrayList<SearchHotFragment>()

    /**
     * Category name passed by the caller, used only to choose the starting tab.
     */
    private var currentTitle: String = ""

    override fun onClick(view: View) {

    }

    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.aty_search_hot_simple
    }

    override fun initView() {
        StatusBarHelper.setStatusBar(this, Color.TRANSPARENT, false, true)

        // The header is full width with a 16:9 height, and the division runs first: a 1080 px
        // screen gives 1080 / 16 = 67, times 9 = 603 px.
        val mLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getScreenWidth(this) / 16 * 9
        )

        findViewById<ImageView>(R.id.iv_top_bg).layoutParams = mLayoutParams

        // The status bar is made transparent above, so the top bar is pushed down by the status
        // bar height to sit below it.
        val topLayoutParams = findViewById<RelativeLayout>(R.id.rl_top).layoutParams as RelativeLayout.LayoutParams

        topLayoutParams.topMargin = StatusBarHelper.getStatusBarHeight(this);

        findViewById<RelativeLayout>(R.id.rl_top).layoutParams = topLayoutParams


        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra becomes the text "null" here, which normally matches no category, so the
        // first tab is shown.
        currentTitle = intent.getStringExtra("title").toString()
    }

    override fun afterViewInit() {
        requestHotData()
    }


    /**
     * 初始化指示器
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.8f
        // Adjust mode spreads the titles across the strip's width instead of letting it scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return searchHotList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 20 dp width set below rather than
                // at the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(Color.parseColor("#C04835"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = searchHotList[index].name
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.normalColor = context.resources.getColor(yfdzb.ycnews.cn.R.color.color_202328)
                simplePagerTitleView.selectedColor = context.resources.getColor(yfdzb.ycnews.cn.R.color.color_c04835)
                // Tapping a title moves the pager; the pager's changes reach the strip through the
                // binding below.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.view_pager).setCurrentItem(index) }
                return simplePagerTitleView
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // The binding makes the strip follow pager scrolls and selections; setting the item after
        // it moves both to currentIndex.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).setCurrentItem(currentIndex)
    }

    private fun initViewPage() {
        for (i in searchHotList.indices) {
            // If several categories share currentTitle, the last match wins.
            if (searchHotList[i].name == currentTitle) {
                currentIndex = i
            }
            val hotFragment = SearchHotFragment.newInstance(searchHotList[i], true)
            mFragmentList.add(hotFragment)
        }
        // The adapter must be in place before initMagicIndicator, whose final setCurrentItem needs
        // the pages to exist.
        val pagerAdapter = PagerAdapter(supportFragmentManager, mFragmentList)
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        initMagicIndicator()
    }


    private fun requestHotData() {
        CTMediaCloudRequest.getInstance().requestHotSearchList(HotSearchWordEntity::class.java, object : CmsBackgroundSubscriber<HotSearchWordEntity>(this) {
            // A background subscriber is answered on the request's worker thread; the views are updated on the UI thread.
            override fun onSuccess(entity: HotSearchWordEntity?) = runOnUiThread {
                // Saved before updateUi, which reads the image URL from this field.
                hotSearchWordEntity = entity

                updateUi()

                // If the data or its list is null, the header still loads but the pager and tab
                // strip are never built.
                entity?.data?.let {
                    it.search_hot_list?.let { hotList ->
                        searchHotList = hotList
                        initViewPage()
                    }
                }
            }

            override fun onFailure(errStr: String) {
            }
        })
    }

    private fun updateUi() {

        // A failed load falls back to album_bg.
        Glide.with(this).load(hotSearchWordEntity?.data?.img_url).error(yfdzb.ycnews.cn.R.drawable.album_bg).into(findViewById<ImageView>(R.id.iv_top_bg))
    }


    /**
     * Serves fragments by position from the activity's mFragmentList, so positions match
     * searchHotList.
     */
    private class PagerAdapter(fm: FragmentManager, private val mFragmentList: List<SearchHotFragment>) : BaseFragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
    }
}
