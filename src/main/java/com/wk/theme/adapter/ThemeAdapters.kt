/*
 * Two RecyclerView adapters for the theme page, each building its item views in code. One shows
 * preview image URLs through Glide in fixed-size cropped tiles. The other lists apps as text
 * labels and keeps a set of the tapped ones. Each copies the list it is given and redraws every
 * item when that list is replaced; setApps leaves the selection set alone.
 */
package com.wk.theme.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.wk.theme.model.bean.AppBean
import unnamed.ScreenUtil

/** The theme's preview images, side by side. */
class ThemePreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val images = ArrayList<String>()

    /**
     * A null list just clears the images; the URLs are copied, so later changes to the caller's
     * list don't show.
     */
    fun setImages(urls: List<String>?) {
        images.clear()
        images.addAll(urls.orEmpty())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ScreenUtil.dp2px(120f), ScreenUtil.dp2px(220f))
            scaleType = ImageView.ScaleType.CENTER_CROP
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Glide.with(holder.itemView.context).load(images[position]).into(holder.itemView as ImageView)
    }

    override fun getItemCount() = images.size
}

/** The installed apps; a tap selects or unselects one for the theme's icons. */
class AppListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val apps = ArrayList<AppBean>()
    /**
     * Keeps tap order, so getSelectedApps lists apps in the order they were first selected;
     * data-class equality means an equal AppBean from a new list still counts as selected.
     */
    private val selected = LinkedHashSet<AppBean>()

    fun setApps(list: List<AppBean>) {
        apps.clear()
        apps.addAll(list)
        notifyDataSetChanged()
    }

    fun getSelectedApps(): List<AppBean> = selected.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { gravity = Gravity.CENTER; setPadding(8, 16, 8, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        val label = holder.itemView as TextView
        label.text = app.label
        label.isSelected = app in selected
        label.setOnClickListener {
            // Toggles: remove returns false when the app wasn't selected, and only then is it
            // added.
            if (!selected.remove(app)) selected.add(app)
            // Uses the holder's current position rather than the one it was bound at, which can be
            // stale once items move.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount() = apps.size
}
