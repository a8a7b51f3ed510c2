/*
 * Pages a list of fragments and titles each from tabName at the same position, so tabName needs at
 * least as many entries.
 */
package com.drabetro.cloud.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.drabetro.cloud.base.BaseFragment

class HomePageAdapter(
    fragmentManager: FragmentManager,
    val fragment: ArrayList<BaseFragment>,
    private val tabName: ArrayList<String>
) : BaseFragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int = fragment.size

    override fun getItem(position: Int): Fragment = fragment[position]

    override fun getItemId(position: Int): String {
        return position.toString()
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes every data change drop and rebuild all pages instead of keeping
        // them.
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence = tabName[position]

}
