/*
 * Drives a landing page with two auto-scrolling horizontal image strips and entry points that
 * choose a mode (1 or 2) and then run a permission check before routing onward with that mode. The
 * check either navigates at once when the permission is held, or shows a dialog leading to the app
 * details settings screen when a stored long value is above zero, or shows an explanatory dialog
 * whose confirm starts a permission request. PermissionGrantCallback receives that request's
 * outcome and calls back into navigateToHomeFragment or showPermissionDialog, which is why both
 * are internal. The mode field is the shared state: each click sets it just before the check, and
 * the route reads it when navigating.
 */
package com.quavafen.wallpaper.localwp

import android.content.Intent
import android.content.pm.PackageManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.IntentUtils
import com.blizzard.tool.base.fragment.AbstractFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.depriv.comme.R
import com.depriv.comme.databinding.FragmentLocalWallpaperBinding
import com.quavafen.wallpaper.dialog.FakeConfirmDialog
import com.wk.wallpaper.realpage.home.vm.WallPaperCommonViewModel
import com.wk.wallpaper.realpage.setting.LazySettingActivity
import kotlinx.coroutines.delay
import unnamed.Dimens
import unnamed.EventTracker2
import unnamed.PermissionHelper
import unnamed.PrefsHelper
import unnamed.StringDecoder

/**
 * 本地壁纸主 Fragment
 * 
 * 说明：负责“本地壁纸”页的交互与权限流程。
 * 关键点：
 * - 权限申请结果通过 `PermissionGrantCallback` 转发。
 * - 轮播列表由 `BannerAdapter` 渲染。
 */
@Route(path = "/fake/homeFragment")
class LocalWallpaperFragment : AbstractFragment<FragmentLocalWallpaperBinding>() {

    /**
     * Read only by navigateToHomeFragment; every click handler overwrites it before checking the
     * permission, so the route carries the mode of the latest click.
     */
    private var mode = 1
    /**
     * Passed to the activity's startActivityForResult, so any result for it goes to the host
     * activity rather than to this fragment.
     */
    private val requestCode = 666

    /**
     * Scoped to this fragment's lifecycle by viewModels().
     */
    private val viewModel: WallPaperCommonViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentLocalWallpaperBinding.inflate(inflater, parent, false)

    override fun loadData() {
    // Fixed arguments for the fragment-scoped view model's list request.
    viewModel.fetchWallpaperList(3894, 0, 3, 1, StringDecoder.decode(""), 1)
    }

    /**
     * 展示权限引导弹窗，确认后前往应用详情设置页。
     */
    internal fun showPermissionDialog() {
    val dialog = FakeConfirmDialog(requireActivity(), StringDecoder.decode(""))
    dialog.setContent(StringDecoder.decode(""))
    dialog.setConfirmText(StringDecoder.decode(""))
    dialog.setIcon(R.drawable.fake_icon_permission_2)
        dialog.setTitle(Html.fromHtml(StringDecoder.decode("")))
    dialog.setCallback(object : FakeConfirmDialog.Callback {
            override fun onConfirm() {
                // Intent for the system app details screen of this package, where the user can
                // grant the permission by hand.
                val intent: Intent = IntentUtils.getLaunchAppDetailsSettingsIntent(requireActivity().packageName)
                requireActivity().startActivityForResult(intent, requestCode)
            }

            // Cancel does nothing here, so the user stays on this page.
            override fun onCancel() {
            }
        })
        dialog.show()
    }

    /**
     * 已授权则直接跳转；曾被拒绝则引导前往设置页；否则先展示说明弹窗再申请权限。
     */
    private fun checkPermissionAndLoad() {
    // Granted: skip every dialog and navigate with the current mode.
    if(ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            navigateToHomeFragment()
    } else if (PrefsHelper.getLong(StringDecoder.decode("")) > 0L) {
            // A stored long value above zero leads to the settings dialog instead of another
            // in-app request.
            showPermissionDialog()
        } else {
            // Otherwise an explanation comes first; the permission is requested only after
            // confirm.
            val dialog = FakeConfirmDialog(requireActivity(), StringDecoder.decode(""))
            dialog.setTitle(StringDecoder.decode(""))
            dialog.setConfirmText(StringDecoder.decode(""))
            dialog.setCallback(object : FakeConfirmDialog.Callback {
                override fun onConfirm() {
                    EventTracker2.track(StringDecoder.decode(""), StringDecoder.decode(""))
                    // The callback keeps this fragment and reports back through its onGranted and
                    // onDenied.
                    PermissionHelper.requestPermission(PermissionGrantCallback(this@LocalWallpaperFragment))
                }

                override fun onCancel() {

                }
            })
            dialog.show()
        }

    }

    /**
     * 路由跳转（携带 mode）。
     */
    internal fun navigateToHomeFragment() {
    // The route is built fresh on each call, so it carries the mode as it is at that moment.
    ARouter.getInstance().build(StringDecoder.decode(""))
        .withInt(StringDecoder.decode(""), mode)
        .navigation()
    }


    override fun setupListeners() {
    // Banners are built here, so they appear when the listeners are set up.
    setupBannerLists()
        binding.btnFirstMode.setOnClickListener {
            mode = 1
            checkPermissionAndLoad()
        }

        binding.btnSecondMode.setOnClickListener {
            mode = 2
            checkPermissionAndLoad()
        }

        binding.btnSettings.setOnClickListener {
            // Settings opens without any permission check.
            startActivity(Intent(context, LazySettingActivity::class.java))
        }
    }

    /**
     * 初始化两行横向轮播列表并自动滚动。
     */
    private fun setupBannerLists() {
        binding.rvTopBanner.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Four drawables per adapter match the position % 4 lookup in onBindViewHolder.
        binding.rvTopBanner.adapter = BannerAdapter(listOf(R.drawable.fake_galley_1, R.drawable.fake_galley_2, R.drawable.fake_galley_3, R.drawable.fake_galley_4))

        binding.rvBottomBanner.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvBottomBanner.adapter = BannerAdapter(listOf(R.drawable.fake_galley_5, R.drawable.fake_galley_6, R.drawable.fake_galley_7, R.drawable.fake_galley_8))

        // 自动滚动（模拟无缝向左循环）
        lifecycleScope.launchWhenResumed {
            // launchWhenResumed suspends this loop whenever the fragment is not resumed. At 3 px
            // every 9 ms the strip moves about 333 px per second, minus frame and scheduling time.
            val step = 3
            val delayMs = 9L
            repeat(Int.MAX_VALUE) {
                binding.rvTopBanner.scrollBy(step, 0)
                delay(delayMs)
            }
        }
        lifecycleScope.launchWhenResumed {
            // A 555 ms head start offsets the bottom strip, and 4 px per 9 ms (about 444 px per
            // second) makes it run faster than the top one.
            delay(555)
            val step = 4
            val delayMs = 9L
            repeat(Int.MAX_VALUE) {
                binding.rvBottomBanner.scrollBy(step, 0)
                delay(delayMs)
            }
        }
    }

    /**
     * 轮播适配器：传入一组资源 id，内部使用 Int.MAX_VALUE 的长度实现循环。
     */
    inner class BannerAdapter(val data: List<Int>) : RecyclerView.Adapter<BannerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            return BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fake_banner_item, parent, false))
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            // data must hold at least four entries, and only the first four are shown. For
            // example, position 9 maps to index 1, the second drawable.
            holder.rootView.findViewById<android.widget.ImageView>(R.id.iv_icon).setImageResource(data[position % 4])
            // Tapping any banner picks mode 2 and runs the same check as the second button.
            holder.itemView.setOnClickListener {
                mode = 2
                checkPermissionAndLoad()
            }
        }

        override fun getItemCount(): Int {
            // A near-endless count lets scrollBy keep moving forward from position 0 without
            // reaching an end.
            return Int.MAX_VALUE
        }
    }

    /** RecyclerView.ViewHolder 简单包装，持有 XML 根视图 */
    inner class BannerViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    private fun loadImage(display: android.widget.ImageView, imageUrl: String) {
    /**
     * Glide center-crops the image, then rounds its corners by 16 dp converted to pixels.
     */
    Glide.with(requireContext())
        .load(imageUrl)
    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(Dimens.dp(16F))))
        .into(display)
    }
}
