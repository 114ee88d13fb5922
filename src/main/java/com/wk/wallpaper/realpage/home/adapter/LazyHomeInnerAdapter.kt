/*
 * Feeds a ViewPager2 one fragment per category. Only the category id and the page type are passed,
 * through arguments, so a recreated fragment can rebuild itself. Each fragment asks its own view
 * model for the first page of its category and lists the titles. Whenever the data changes, the
 * list's adapter is replaced.
 */
package com.wk.wallpaper.realpage.home.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.wk.wallpaper.bean.WallPaperCategoryBean
import com.wk.wallpaper.realpage.home.vm.WallPaperCommonViewModel

/** One page per category of the home page. */
class LazyHomeInnerAdapter(private val pageType: Int, private val categories: List<WallPaperCategoryBean>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount() = categories.size

    /**
     * Arguments carry the ids, not constructor fields, because FragmentStateAdapter may recreate
     * the fragment from saved state.
     */
    override fun createFragment(position: Int): Fragment = CategoryPageFragment().apply {
        arguments = Bundle().apply {
            putInt(CategoryPageFragment.CATEGORY_ID, categories[position].id)
            putInt(CategoryPageFragment.PAGE_TYPE, pageType)
        }
    }

    /** A category's wallpapers from the content server, as a list of titles. */
    class CategoryPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val list = RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }
            // The view model is scoped to this fragment, so each category page keeps its own list.
            val viewModel = ViewModelProvider(this)[WallPaperCommonViewModel::class.java]
            // Updates are tied to the view's lifecycle. A failed or empty fetch publishes an empty
            // list, which shows no rows.
            viewModel.wallpaperList.observe(viewLifecycleOwner) { records ->
                list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        (holder.itemView as TextView).text = records[position].title
                    }

                    override fun getItemCount() = records.size
                }
            }
            // Requests page 0 with 20 records, an empty keyword and sort 1; no later page is
            // fetched here.
            viewModel.fetchWallpaperList(requireArguments().getInt(CATEGORY_ID), 0, 20, requireArguments().getInt(PAGE_TYPE), "", 1)
            return list
        }

        companion object {
            const val CATEGORY_ID = "categoryId"
            const val PAGE_TYPE = "pageType"
        }
    }
}
