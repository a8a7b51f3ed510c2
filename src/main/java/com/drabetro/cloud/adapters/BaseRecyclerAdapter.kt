package com.drabetro.cloud.adapters

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over the items given to setList; each row hands a tap to onItemClickListener
 * with its position.
 */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<BaseRecyclerAdapter.RecyclerViewHolder>() {
    var mList: List<T> = emptyList()
    lateinit var mContext: Context
    var onItemClickListener: OnItemClickListener? = null

    fun setList(context: Context, list: List<T>) {
        mContext = context
        mList = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = mList.size

    open class RecyclerViewHolder(view: View, listener: OnItemClickListener?) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener { listener?.onItemClick(it, bindingAdapterPosition) }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
