/*
 * Shows wallpaper categories as a horizontal label strip above a ViewPager2 with one page per
 * category, plus an optional drop-down popup listing every label. setupViews creates the view
 * model, banners, strip and popup. loadData then observes the category LiveData and requests
 * categories for pageType. Each emission refills the shared categories list, marks the chosen
 * entry and rebuilds the pager. The strip labels, popup labels and pager pages all stay in step
 * through selectedIndex and the select flag on each category.
 */
package com.wk.wallpaper.realpage.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blizzard.tool.base.fragment.AbstractFragment
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperCategoryBean
import com.wk.wallpaper.databinding.FragmentLazyHomeInnerBinding
import com.wk.wallpaper.realpage.home.adapter.LazyHomeInnerAdapter
import com.wk.wallpaper.realpage.home.adapter.LazyLabelAdapter
import com.wk.wallpaper.realpage.home.vm.LazyHomeViewModel
import unnamed.ConfigManager
import unnamed.DeviceChecker
import unnamed.EventTracker2
import unnamed.LabelPopupWindow
import unnamed.StringDecoder

open class LazyHomeInnerFrg : AbstractFragment<FragmentLazyHomeInnerBinding>() {

    companion object {
        /**
         * selectedIndex defaults to 1, so the second category opens first unless the caller or the
         * loaded data picks another.
         */
        fun newInstance(pageType: Int, selectedIndex: Int = 1): LazyHomeInnerFrg {
            val fragment = LazyHomeInnerFrg()
            fragment.pageType = pageType
            fragment.selectedIndex = selectedIndex
            return fragment
        }
    }

    /**
     * Lateinit and assigned in setupViews. loadCategories reads it, so setupViews has to run
     * before loadData.
     */
    private lateinit var viewModel: LazyHomeViewModel
    var labelAdapter: LazyLabelAdapter? = null
    var pagerAdapter: FragmentStateAdapter? = null
    var popupWindow: LabelPopupWindow? = null
    var pageType: Int = 1
    /**
     * The same ArrayList instance is handed to the label adapters and the pager adapter. It is
     * cleared and refilled in place rather than replaced, so those adapters see new data after a
     * notify.
     */
    open var categories = ArrayList<WallPaperCategoryBean>()
    var selectedIndex = 1

    var shouldShowTopBanner = false
    var shouldShowFooterBanner = false
    var isDataLoaded = false
    var isFirstVisible = false

    override fun setupViews() {
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )[LazyHomeViewModel::class.java]

        if (shouldShowTopBanner) {
            binding.topBannerLayout.visibility = View.VISIBLE
            binding.topBannerSpace.visibility = View.VISIBLE
            val bannerHelper = ConfigManager.getInstance().getBannerHelper()
            bannerHelper?.bindBanner(binding)
        }

        if (DeviceChecker.check()) {
            binding.tipLayout.visibility = View.VISIBLE
        }

        setupLabels()

        // The popup adapter shares the categories list with the strip but uses the second-level
        // item layout. Its clicks also move the pager and close the popup.
        val popupAdapter = LazyLabelAdapter(requireContext(), categories, getSecondLabelLayoutId())
        popupAdapter.setOnLabelClickListener(object : LazyLabelAdapter.OnLabelClickListener {
            override fun onLabelClick(position: Int, category: WallPaperCategoryBean) {
                trackCategoryClick(position)
                binding.viewPager.currentItem = position
                selectedIndex = position
                popupWindow?.dismiss()
            }
        })

        popupWindow = LabelPopupWindow(requireContext(), getLayoutId(), popupAdapter)

        // Subclasses can return false from isPopupEnabled to hide the all-labels button. The popup
        // object is still built.
        if (isPopupEnabled()) {
            binding.ivAllLabels.setOnClickListener {
                EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                popupWindow?.showAsDropDown(binding.labelBar)
            }
        } else {
            binding.ivAllLabels.visibility = View.GONE
        }
    }

    open fun isPopupEnabled(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLazyHomeInnerBinding {
        return FragmentLazyHomeInnerBinding.inflate(inflater)
    }

    override fun loadData() {
        loadCategories()
    }

    fun setupLabels() {
        setupLabelList()
    }

    /**
     * Keeps tab, newline, carriage return, U+0020 to U+D7FF, U+E000 to U+FFFD and surrogate
     * halves. It drops U+0000, the other C0 control characters and U+FFFE and U+FFFF.
     */
    private fun isValidXmlChar(char: Char): Boolean {
        return when (char) {
            '\u0000' -> false  // 空字符
            '\u0009' -> true  // 制表符
            '\n' -> true  // 换行
            '\r' -> true  // 回车
            in '\u0020'..'\uD7FF' -> true  // UTF-16基本多语言平面
            in '\uE000'..'\uFFFD' -> true  // 扩展私有用途区
            else -> char.isSurrogate()  // 代理对
        }
    }

    fun filterInvalidChars(input: String): String {
        val result = StringBuilder(input.length)
        for (ch in input) {
            if (isValidXmlChar(ch)) {
                result.append(ch)
            }
        }
        return result.toString()
    }

    /**
     * Only pageType 1 and 2 send an event, with the filtered category name appended to the second
     * argument. Any exception, such as a position outside categories, is swallowed.
     */
    private fun trackCategoryClick(position: Int) {
        try {
            when (pageType) {
                2 -> EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + filterInvalidChars(
                        categories[position].getName()
                    )
                )

                1 -> EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + filterInvalidChars(
                        categories[position].getName()
                    )
                )

                else -> {}
            }
        } catch (e: Exception) {
        }
    }

    private fun setupLabelList() {
        // The adapter is created once and reused, so a second call only reattaches it and its
        // click listener.
        if (labelAdapter == null) {
            labelAdapter = createLabelAdapter()
        }

        binding.rvLabels.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        binding.rvLabels.adapter = labelAdapter
        // A strip click moves the pager directly. The selection highlight is updated later by the
        // page callback once scrolling goes idle.
        labelAdapter?.setOnLabelClickListener(object : LazyLabelAdapter.OnLabelClickListener {
            override fun onLabelClick(position: Int, label: WallPaperCategoryBean) {
                binding.viewPager.currentItem = position
                selectedIndex = position
                trackCategoryClick(position)
            }
        })
        labelAdapter?.notifyDataSetChanged()
    }

    open fun createLabelAdapter(): LazyLabelAdapter {
        return LazyLabelAdapter(requireContext(), categories, getLabelLayoutId())
    }

    fun loadCategories() {
        // Observing with the fragment as owner ties updates to its lifecycle. A null emission is
        // ignored and leaves the current list untouched.
        viewModel.categoryLiveData()?.observe(this) { categoriesData ->
            categoriesData?.let {
                categories.clear()
                categories.addAll(it)

                if (categories.isNotEmpty()) {
                    // For pageType 11, selectedIndex becomes the last category whose name matches
                    // the decoded string. If none match, it keeps its previous value.
                    if (pageType == 11) {
                        categories.forEachIndexed { index, cat ->
                            if (StringDecoder.decode("") == cat.getName()) {
                                selectedIndex = index
                            }
                        }
                    }
                    // getOrNull means an out-of-range selectedIndex marks nothing here.
                    categories.getOrNull(selectedIndex)?.setSelect(true)
                }

                labelAdapter?.notifyDataSetChanged()
                setupViewPager()
            }
        }
        // The observer is attached before the query, so the result of this request reaches it.
        viewModel.queryCategories(pageType)
    }

    open fun createPagerAdapter(): FragmentStateAdapter {
        return LazyHomeInnerAdapter(pageType, categories, this)
    }

    private fun setupViewPager() {
        // A new pager adapter is built on every category emission, discarding the previous pages.
        pagerAdapter = createPagerAdapter()
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.offscreenPageLimit = 1

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // When scrolling settles, every select flag is cleared and only the current page's
                // category is marked. The strip is then refreshed and scrolled so the highlight
                // stays visible.
                if (categories.isEmpty()) return

                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    selectedIndex = binding.viewPager.currentItem
                    categories.indices.forEach { categories.get(it).setSelect(false) }
                    categories.get(selectedIndex).setSelect(true)
                    labelAdapter?.notifyDataSetChanged()
                    binding.rvLabels.scrollToPosition(selectedIndex)
                }
            }
        })

        // An index beyond the list falls back to 1. For example, with 5 categories and
        // selectedIndex 7, the pager opens at index 1.
        if (selectedIndex >= categories.size) {
            selectedIndex = 1
        }
        binding.viewPager.currentItem = selectedIndex

        // 通过反射放大ViewPager2内部RecyclerView的滑动阈值
        try {
            // Reads an Int field from the pager's inner RecyclerView and writes it back multiplied
            // by eight, for example 8 becomes 64. If the lookup fails, the pager keeps its default
            // behavior because the exception is swallowed.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField(StringDecoder.decode(""))
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(binding.viewPager) as RecyclerView

            val touchSlopField = RecyclerView::class.java.getDeclaredField(StringDecoder.decode(""))
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField.set(recyclerView, touchSlop * 8)
        } catch (e: Exception) {
        }
    }

    /**
     * Subclasses override these layout getters to change the strip item, popup item and popup
     * container layouts.
     */
    open fun getLabelLayoutId(): Int = R.layout.adapter_lazy_label_item

    /**
     * 获取二级标签布局ID，用于PopupWindow中
     */
    open fun getSecondLabelLayoutId(): Int = R.layout.adapter_lazy_label_item_2

    open fun getLayoutId(): Int = R.layout.layout_all_label

    override fun shouldDeferLoad(): Boolean = false
}
