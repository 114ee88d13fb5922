package com.tools.base.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps between the cells of a grid: between columns, between rows, and at the grid's edges. */
class GridSpaceDecoration(private val spanCount: Int, private val columnSpace: Int, private val rowSpace: Int, private val edgeSpace: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = if (column == 0) edgeSpace else columnSpace / 2
        outRect.right = if (column == spanCount - 1) edgeSpace else columnSpace / 2
        outRect.bottom = rowSpace
    }
}
