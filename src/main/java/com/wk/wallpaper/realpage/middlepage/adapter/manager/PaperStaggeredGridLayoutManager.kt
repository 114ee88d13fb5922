package com.wk.wallpaper.realpage.middlepage.adapter.manager

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** A staggered grid for the list it lays out. */
class PaperStaggeredGridLayoutManager(spanCount: Int, orientation: Int, val recyclerView: RecyclerView) :
    StaggeredGridLayoutManager(spanCount, orientation)
