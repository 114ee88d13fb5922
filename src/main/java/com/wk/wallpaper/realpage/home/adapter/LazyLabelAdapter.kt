/*
 * Binds each category to an inflated label row whose selected state mirrors the category's
 * isSelect flag. A tap reports the row's current position and its category to the listener.
 * Selection is not changed here, so the caller must update isSelect and notify the adapter.
 */
package com.wk.wallpaper.realpage.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperCategoryBean

/** The category labels; the selected one is marked. */
class LazyLabelAdapter(private val context: Context, private val categories: List<WallPaperCategoryBean>, private val layoutId: Int) :
    RecyclerView.Adapter<LazyLabelAdapter.LabelHolder>() {

    interface OnLabelClickListener {
        fun onLabelClick(position: Int, category: WallPaperCategoryBean)
    }

    private var listener: OnLabelClickListener? = null

    fun setOnLabelClickListener(listener: OnLabelClickListener) {
        this.listener = listener
    }

    class LabelHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The given layout must contain a TextView with the id tv_label.
         */
        val label: TextView = view.findViewById(R.id.tv_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LabelHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: LabelHolder, position: Int) {
        val category = categories[position]
        holder.label.text = category.name
        holder.label.isSelected = category.isSelect
        // bindingAdapterPosition is read when tapped, so it stays correct after items move. It can
        // be NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener { listener?.onLabelClick(holder.bindingAdapterPosition, category) }
    }

    override fun getItemCount() = categories.size
}
