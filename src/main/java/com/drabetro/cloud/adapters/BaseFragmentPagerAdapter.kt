package com.drabetro.cloud.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of fragments kept in the FragmentManager under a tag built from getItemId: a page that
 * leaves the pager is detached, and comes back as the same fragment found by that tag.
 */
abstract class BaseFragmentPagerAdapter(private val fragmentManager: FragmentManager) : PagerAdapter() {
    private var transaction: FragmentTransaction? = null

    abstract fun getItem(position: Int): Fragment

    open fun getItemId(position: Int): String = position.toString()

    private fun transaction(): FragmentTransaction =
        transaction ?: fragmentManager.beginTransaction().also { transaction = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val tag = "android:switcher:" + container.id + ":" + getItemId(position)
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction().attach(fragment)
        } else {
            fragment = getItem(position)
            transaction().add(container.id, fragment, tag)
        }
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        transaction().detach(obj as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = (obj as Fragment).view === view
}
