package com.drabetro.cloud.views

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal list: a gap before every item and after the last one.
 */
class ListItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space = (10 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.right = space
        }
    }
}
