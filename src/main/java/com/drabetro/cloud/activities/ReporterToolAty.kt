/*
 * Shows a reporter's items in four tabs, one per processing state: all, pending, in progress and
 * processed. Four HomePageFrg instances sit in a ViewPager behind HomePageAdapter, and a
 * MagicIndicator CommonNavigator above them draws the tab titles and an underline. initView must
 * fill mTabName and mFragment before the adapter and indicator are built, because both read those
 * lists. Tapping a title moves the pager to that page. A swipe passes the new position back to the
 * indicator through FragmentContainerHelper.
 */
package com.drabetro.cloud.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.adapters.HomePageAdapter
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.fragments.HomePageFrg
import com.drabetro.cloud.utils.FontUtils
import com.drabetro.cloud.views.ColorTitleView
import kotlinx.android.synthetic.main.aty_reporter_tool.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import yfdzb.ycnews.cn.R

/**
 * 记者工具：按处理状态分为四个标签页
 */
class ReporterToolAty : BaseActivity() {
    /**
     * Assigned only in initMagicIndicator, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCommonNavigator: CommonNavigator
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper
    private lateinit var mHomePageAdapter: HomePageAdapter
    /**
     * Kept parallel with mTabName: index i in both lists is the same tab, and the navigator's
     * count comes from mTabName.size alone.
     */
    private val mFragment = ArrayList<BaseFragment>()
    val mTabName = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.aty_reporter_tool
    }

    override fun initView() {
        title_view?.setTitle(resources.getString(R.string.reporter_tool))

        // The order of these titles must match the reporter_tool_tab values 0 to 3 given to the
        // fragments below.
        mTabName.add("全部")
        mTabName.add("待处理")
        mTabName.add("处理中")
        mTabName.add("已处理")

        // All four fragments get the same list_type and is_reporter = 1 and differ only in
        // reporter_tool_tab, so the tab index is the only thing that tells one fragment's list
        // from another's.
        val fragment1 = HomePageFrg()
        val bundle1 = Bundle()
        bundle1.putInt("list_type", ReporterHomePageAty.REPORTER_TOOL_LIST)
        bundle1.putInt("reporter_tool_tab", 0)
        bundle1.putInt("is_reporter", 1)
        fragment1.arguments = bundle1
        mFragment.add(fragment1)

        val fragment2 = HomePageFrg()
        val bundle2 = Bundle()
        bundle2.putInt("list_type", ReporterHomePageAty.REPORTER_TOOL_LIST)
        bundle2.putInt("reporter_tool_tab", 1)
        bundle2.putInt("is_reporter", 1)
        fragment2.arguments = bundle2
        mFragment.add(fragment2)

        val fragment3 = HomePageFrg()
        val bundle3 = Bundle()
        bundle3.putInt("list_type", ReporterHomePageAty.REPORTER_TOOL_LIST)
        bundle3.putInt("reporter_tool_tab", 2)
        bundle3.putInt("is_reporter", 1)
        fragment3.arguments = bundle3
        mFragment.add(fragment3)

        val fragment4 = HomePageFrg()
        val bundle4 = Bundle()
        bundle4.putInt("list_type", ReporterHomePageAty.REPORTER_TOOL_LIST)
        bundle4.putInt("reporter_tool_tab", 3)
        bundle4.putInt("is_reporter", 1)
        fragment4.arguments = bundle4
        mFragment.add(fragment4)

        // Built only after both lists are complete, because the adapter receives the lists
        // themselves.
        mHomePageAdapter = HomePageAdapter(supportFragmentManager, mFragment, mTabName)

        initMagicIndicator()
    }

    /**
     * Requires mHomePageAdapter to be assigned already, since it is set on the pager first.
     */
    private fun initMagicIndicator() {
        //绑定viewPager
        view_pager?.adapter = mHomePageAdapter
        //创建commonNavigator
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTabName.size
            // Position i indexes mTabName directly, so any i from 0 to size minus 1 is valid. The
            // click lambda captures i, so tapping the second title sets the pager to page 1.
            override fun getTitleView(context: Context?, i: Int): IPagerTitleView? {
                val colorTransitionPagerTitleView = ColorTitleView(context)
                colorTransitionPagerTitleView.text = mTabName[i]
                colorTransitionPagerTitleView.textSize = 16.0f
                colorTransitionPagerTitleView.typeface = FontUtils.getTypeface(this@ReporterToolAty)
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(this@ReporterToolAty, R.color.color_666666)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(this@ReporterToolAty, R.color.color_c04835)
                colorTransitionPagerTitleView.setOnClickListener { view_pager?.currentItem = i }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // With MODE_EXACTLY the line keeps the fixed lineWidth of 19 dp instead of taking
                // the title's width. At a density of 2 the line is about 38 px wide, 6 px high and
                // has a corner radius of about 3.5 px.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.setColors(ContextCompat.getColor(this@ReporterToolAty, R.color.color_c04835))
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 19.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 1.75).toFloat()
                return linePagerIndicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // Holds the indicator so that pager selections reach it. Without the listener below,
        // swiping would change the page but leave the highlighted title and underline behind.
        mFragmentContainerHelper = FragmentContainerHelper(magic_indicator)
        view_pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mFragmentContainerHelper.handlePageSelected(position)
            }
        })
        // Makes the navigator build its title views from the adapter now that the pager, adapter
        // and lists are all in place.
        mCommonNavigator.notifyDataSetChanged()
    }


    /**
     * Left empty. All setup runs in initView, and this screen has no data loading or click
     * handling of its own.
     */
    override fun afterViewInit() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View?) {

    }
}
