/*
 * Adapts the shared news list for the home channel. Pinned items are moved to the front, and the
 * slide data becomes a list row. dealSlideData inserts a "slider" NewItem at position 0 before the
 * base class handles either a local cache read or a pull-down result. saveNewsDataToLocal removes
 * the first slider row before handing the data to the base class to save.
 */
package com.drabetro.cloud.fragments

import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsItemEntity
import com.drabetro.cloud.entities.SlideNewsEntity
import com.drabetro.cloud.views.BaseSlideNewsView
import com.drabetro.cloud.views.HomeSlideView

class HomeNewsItemFragment : BaseNewsItemFragment() {

    /**
     * Left empty; the slide data reaches the list through the row built in dealSlideData.
     */
    override fun bindSlideData(slideNewsEntity: SlideNewsEntity?) {}

    override fun addHeaderView() {
        recyclerView.addHeaderView(topView)
    }

    override fun doWithNewItemList(mList: MutableList<NewItem>?): MutableList<NewItem>? {
        // Null or empty input returns null without reaching the base implementation.
        if(null==mList || mList.isNullOrEmpty()){
            return null
        }
        var mtopList = ArrayList<NewItem>()
        // Walking a reversed copy lets pinned items be removed from mList during the loop, and
        // inserting each one at index 0 keeps their original order. For example, rows A, P1, B, P2
        // (P pinned) become P1, P2, A, B.
        mList.asIterable().reversed().toMutableList().forEach{
            if(it.ontop==1){
                mtopList.add(0, it)
                mList.remove(it)
            }
        }
        mList.addAll(0, mtopList)
        return super.doWithNewItemList(mList)
    }

    override fun getSlideView(): BaseSlideNewsView {
        return HomeSlideView(currentActivity)
    }

    override fun saveNewsDataToLocal(data: MenuListEntity?) {
        val list = data?.list?.lists
        if (list != null) {
            // Only the first slider item is dropped before saving
            for ((index, newItem) in list.withIndex()) {
                if (newItem.appstyle == "slider") {
                    // Stopping right after removeAt means the loop never continues over the list
                    // it just changed.
                    list.removeAt(index)
                    break
                }
            }
            data?.list?.lists = list
        }
        super.saveNewsDataToLocal(data)
    }


    override fun afterReadQueryLocal(data: MenuListEntity?) {
        dealSlideData(data)
        super.afterReadQueryLocal(data)
    }

    override fun dealPullDown(data: MenuListEntity?) {
        dealSlideData(data)
        super.dealPullDown(data)
    }

    /**
     * 处理头条滚动的数据
     */
    private fun dealSlideData(entity: MenuListEntity?) {
        // Nothing is added without slide data. The row's listener is this fragment. When the news
        // list is empty, a new list holding only the slider row replaces entity.list; otherwise
        // the row goes to the front.
        if (!isSlideNoData(entity)) {
            var mNewItem = NewItem()
            mNewItem.appstyle = "slider"
            mNewItem.slider = entity?.slide
            mNewItem.listener = this
            if (isNewsNoData(entity)) {
                var mNewsItemEntity = NewsItemEntity()
                var mList = ArrayList<NewItem>()
                mList.add(mNewItem)
                mNewsItemEntity.lists = mList
                entity?.list = mNewsItemEntity
            } else {
                entity?.list?.lists?.add(0, mNewItem)
            }
        }
    }
}
