/*
 * A linear layout manager that snaps like a pager: a PagerSnapHelper, attached when the manager
 * joins a RecyclerView, settles each scroll on one item. After every layout and whenever scrolling
 * stops, selectSnapped compares the snapped item with the last selected position and tells the
 * listener which page was released and which selected. Scrolling can be switched off in both
 * directions.
 */
package com.wk.wallpaper.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Pages through its list one item at a time and tells which page is selected and which left. */
class CustomLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    interface OnPageChangeListener {
        fun onPageSelected(view: View, position: Int)
        fun onPageReleased(view: View, position: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: OnPageChangeListener? = null
    private var scrollEnabled = true
    /**
     * NO_POSITION until the first layout, so the first selection releases nothing.
     */
    private var selected = RecyclerView.NO_POSITION

    fun setListener(listener: OnPageChangeListener) {
        this.listener = listener
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /**
     * When disabled, the user can't drag either way; the super call keeps the orientation's own
     * rule.
     */
    override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally() = scrollEnabled && super.canScrollHorizontally()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Selects the first snapped page without any scroll, and again after each later layout.
        selectSnapped()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Only when scrolling settles, so pages passed mid-fling are never selected.
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectSnapped()
    }

    private fun selectSnapped() {
        // No snap view, as with an empty list, leaves the selection unchanged.
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        if (position == selected) return
        // Release comes first and only if the old page is still laid out; moving from 0 to 1 gives
        // onPageReleased(view0, 0), then onPageSelected(view1, 1).
        findViewByPosition(selected)?.let { listener?.onPageReleased(it, selected) }
        selected = position
        listener?.onPageSelected(view, position)
    }
}
