/*
 * Shows one hot-search group taken from a serialized HotSearchEntity. newInstance packs the entity
 * and the isShowAll flag into the arguments, and initData reads them back. initView sets up the
 * "more" link and a recycler view whose adapter shares hotSearchItemList. afterViewInit then fills
 * that list from hot words (type "1") or hot articles (type "2"), capped at 10 unless all are
 * shown, and hides the link when everything is already displayed.
 */
package com.drabetro.cloud.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.activities.SearchHotActivity
import com.drabetro.cloud.adapters.SearchHotAdapter
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.HotSearchEntity
import com.drabetro.cloud.entities.HotSearchItemEntity
import yfdzb.ycnews.cn.R

class SearchHotFragment : BaseFragment() {

    private lateinit var hotSearchEntity: HotSearchEntity
    private lateinit var tvMore: TextView
    private var searchHotAdapter: SearchHotAdapter? = null
    /**
     * Overwritten in initData, where a missing argument gives false.
     */
    private var isShowAll = true
    /**
     * The same list instance is handed to the adapter and later passed again through setDatas.
     */
    private val hotSearchItemList: MutableList<HotSearchItemEntity> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_hot
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The argument must be present, because a null result fails the cast to the non-null type.
        hotSearchEntity = arguments?.getSerializable("hotSearchEntity") as HotSearchEntity
        isShowAll = arguments?.getBoolean("isShowAll", false) ?: false
    }

    override fun initView(view: View) {
        tvMore = findView<TextView>(R.id.tv_more)
        tvMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the full list screen, passing the group name as its title.
                val intent = Intent(context, SearchHotActivity::class.java)
                intent.putExtra("title", hotSearchEntity.name)
                startActivity(intent)
            }
        })
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = findView<RecyclerView>(R.id.recycler_view)
        recyclerView.setLayoutManager(layoutManager)
        searchHotAdapter = SearchHotAdapter(requireContext(), hotSearchItemList)
        recyclerView.setAdapter(searchHotAdapter)
    }

    override fun onClick(v: View) {
    }

    override fun afterViewInit() {
        dealWithEntity()
    }

    /**
     * Appends to hotSearchItemList without clearing it, so it relies on being run once per view
     * setup. For example, 25 words with isShowAll false adds 10 items, while 6 words adds all 6.
     * Any other type adds nothing, but the adapter and link visibility are still updated.
     */
    private fun dealWithEntity() {
        when (hotSearchEntity.type) {
            "1" -> {
                //热搜词
                val size = if (isShowAll || hotSearchEntity.wordcensor.size < 10) {
                    hotSearchEntity.wordcensor.size
                } else {
                    10
                }
                for (i in 0 until size) {
                    val hotSearchItemEntity = HotSearchItemEntity()
                    hotSearchItemEntity.type = hotSearchEntity.type
                    hotSearchItemEntity.hotWord = hotSearchEntity.wordcensor[i]
                    hotSearchItemList.add(hotSearchItemEntity)
                }
            }
            "2" -> {
                //热文
                val size = if (isShowAll || hotSearchEntity.data.size < 10) {
                    hotSearchEntity.data.size
                } else {
                    10
                }
                for (i in 0 until size) {
                    val hotSearchItemEntity = HotSearchItemEntity()
                    hotSearchItemEntity.type = hotSearchEntity.type
                    hotSearchItemEntity.hotArticle = hotSearchEntity.data[i]
                    hotSearchItemList.add(hotSearchItemEntity)
                }
            }
            else -> {}
        }
        searchHotAdapter?.setDatas(hotSearchItemList)
        tvMore.setVisibility(if (isShowAll) View.GONE else View.VISIBLE)
    }

    companion object {
        /**
         * The only place the "hotSearchEntity" and "isShowAll" arguments are written; initData
         * reads them by these keys.
         */
        fun newInstance(hotSearchEntity: HotSearchEntity, isShowAll: Boolean): SearchHotFragment {
            val bundle = Bundle()
            val fragment = SearchHotFragment()
            bundle.putSerializable("hotSearchEntity", hotSearchEntity)
            bundle.putBoolean("isShowAll", isShowAll)
            fragment.arguments = bundle
            return fragment
        }
    }
}
