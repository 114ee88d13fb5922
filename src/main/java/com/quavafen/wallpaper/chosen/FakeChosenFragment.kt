/*
 * Shows a vertical, pull-to-refresh list of collection entries. Each row shows a title, a text and
 * a rounded thumbnail of the entry's first wallpaper. initView builds the adapter and the refresh
 * header. loadData starts a refresh and observes the view model's listData. Each emission ends the
 * refresh animation and replaces the rows. The refresh listener calls refreshData on the same
 * lazily created view model whose listData the observer watches.
 */
package com.quavafen.wallpaper.chosen

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blizzard.tool.base.fragment.AbstractFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.depriv.comme.R
import com.depriv.comme.databinding.FragmentFakeChosenBinding
import com.tools.base.utils.dp2px
import com.wk.wallpaper.bean.CollectionBean
import com.wk.wallpaper.realpage.chosen.vm.ChosenViewModel
import com.wk.wallpaper.view.CusRefreshLayout


@Route(path = "/fake/chosenFragment")
class FakeChosenFragment :AbstractFragment<FragmentFakeChosenBinding>() {
    private val viewModel by lazy {
        ChosenViewModel()
    }

    /**
     * lateinit, assigned in initView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BaseQuickAdapter<CollectionBean,BaseViewHolder>


    private fun initRefresh() {
        binding.refreshLayout.setEnableFooterTranslationContent(true)
        binding.refreshLayout.setEnableNestedScroll(true)
        // Only pull-down refresh can request data. No paging footer is offered.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setRefreshHeader(CusRefreshLayout(requireActivity()))
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }
    }

    override fun initView() {
        adapter = object : BaseQuickAdapter<CollectionBean, BaseViewHolder>(R.layout.fake_item_chosen){
            override fun convert(helper: BaseViewHolder, item: CollectionBean) {
                helper.setText(R.id.tv_name,item.title)
                helper.setText(R.id.tv_message,item.text)
                // An entry with no wallpapers would otherwise make index 0 throw.
                if (item.wallpaperInfoDtos.isNotEmpty()){
                    Glide.with(helper.itemView.context).load(item.wallpaperInfoDtos[0].sourceUrlSmall).apply(
                        RequestOptions().transform(
                            RoundedCorners(8.dp2px()), CenterCrop()
                        )
                    ).into(helper.getView<ImageView>(R.id.iv_1))
                } else {
                    // Recycled rows would otherwise keep the previous entry's thumbnail.
                    Glide.with(helper.itemView.context).clear(helper.getView<ImageView>(R.id.iv_1))
                }

            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The entry's title is passed twice, along with its category id, background and text.
            FakeChosenDetailActivity.start(4,item.title,item.categoryId,item.backGround,item.title,item.text)
        }

        binding.recyclerView.adapter = adapter

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)

        initRefresh()
    }

    override fun loadData() {

        // The refresh header is shown, and the listener set in initRefresh fires, so the first
        // fetch also goes through refreshData.
        binding.refreshLayout.autoRefresh()

        // Bound to the view lifecycle, so updates stop once the fragment's view is destroyed.
        viewModel.listData.observe(viewLifecycleOwner) { data ->
            binding.refreshLayout.finishRefresh()
            // The adapter gets its own copy, so later changes to its rows never touch the
            // LiveData's list.
            val temp = mutableListOf<CollectionBean>()
            temp.addAll(data)
            adapter.setNewData(temp)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFakeChosenBinding {
        return FragmentFakeChosenBinding.inflate(inflater, container, false)
    }
}
