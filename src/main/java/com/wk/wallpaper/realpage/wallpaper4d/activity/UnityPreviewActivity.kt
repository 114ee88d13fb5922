/*
 * Shows a paged list of 3D wallpaper items and lets the user set the selected item as a live
 * wallpaper or replace its background and emoji images. CustomLayoutManager reports the selected
 * page, which receives the single shared UnityPlayerView and becomes contentView, the target of
 * every later apply or image action. Applying goes through VIP status or a rewarded ad, then
 * either broadcasts to a running Unity3DWallpaperService or starts the live wallpaper setting
 * flow. An image pick runs a permission check, an editor route, a crop request and finally
 * onActivityResult, with pickTarget carrying the chosen slot across those steps. styleType 11
 * switches layouts, event categories and the extra emoji controls.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.bumptech.glide.Glide
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.unity3d.player.MainViewModel
import com.wk.wallpaper.R
import com.wk.wallpaper.adapter.CustomLayoutManager
import com.wk.wallpaper.databinding.ActivityUnityPreviewBinding
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.wk.wallpaper.realpage.mine.MineViewModel
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityPlayerView
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity
import com.xm.interaction.model.Wp3DItemData
import java.io.File
import unnamed.AdHelper
import unnamed.AdManager
import unnamed.BusChannels as ChannelBus
import unnamed.ConfigProvider
import unnamed.DialogListener
import unnamed.EventTracker
import unnamed.FileProviderHelper
import unnamed.Logger
import unnamed.MainThreadHandler
import unnamed.PageOpener
import unnamed.PermissionHelper
import unnamed.PrefsHelper
import unnamed.ResultCallback
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.VipChecker
import unnamed.CacheFileHelper
import unnamed.DeviceChecker
import unnamed.Analytics
import unnamed.WallpaperRepository
import kotlin.jvm.JvmField

/**
 * Registered under this path so ARouter can open it; the autowired fields below are filled from
 * the intent extras before use.
 */
@Route(path = "/wallpaper/unityPreview")
class UnityPreviewActivity : AbstractActivity<ActivityUnityPreviewBinding>(), CustomLayoutManager.OnPageChangeListener {

    /**
     * Adapter position scrolled to once the item list is shown in initData.
     */
    @Autowired
    @JvmField
    var initialPosition = 0

    /**
     * Value 11 selects the alternate list item layout, event category, dialog texts and ad
     * position, and enables the two emoji buttons; any other value takes the default branch
     * everywhere.
     */
    @Autowired
    @JvmField
    var styleType = 0

    /**
     * One player instance for the whole activity; onPageSelected moves it into whichever page is
     * current, so it must exist before the first page is selected.
     */
    private lateinit var playerView: UnityPlayerView

    private lateinit var previewAdapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>

    /**
     * The currently selected page's content view; null until the first onPageSelected, so every
     * use goes through a safe call.
     */
    private var contentView: BaseUnityContentView? = null

    private var layoutManager: CustomLayoutManager? = null

    /**
     * 切换默认背景
     */
    private val targetBackground = 0

    /**
     * 切换emoji 1
     */
    private val targetEmojiOne = 1

    /**
     * 切换emoji 2
     */
    private val targetEmojiTwo = 2

    /**
     * Slot the next picked image belongs to; set by the item buttons before requestPickPermission,
     * then read both when the crop output file is assigned and when the crop result returns.
     */
    private var pickTarget = targetBackground

    /**
     * Request codes that onActivityResult matches to decide which flow a returning result belongs
     * to.
     */
    private val requestCodeLiveWallpaper = 101
    private val requestCodeImage = 102
    private val requestCodePermission = 666
    private val requestCodeAppSettings = 7788

    /**
     * Crop output files for the current page, assigned when the crop is requested and applied only
     * after a RESULT_OK; onPageSelected clears them so a pick never lands on a different page.
     */
    private var backgroundFile: File? = null
    private var emojiFile1: File? = null
    private var emojiFile2: File? = null
    /**
     * Set when the VIP/ad dialog is dismissed so the next onResume refreshes VIP status; the
     * vipStatus observer clears it again.
     */
    private var shouldRefreshOnResume = false

    private val mineViewModel = MineViewModel()

    private val adHelper = AdHelper(this, null)

    /**
     * Every tracked event goes under one of two categories, chosen by whether styleType is 11.
     */
    private fun logEvent(event: String) {
        EventTracker.track(if (styleType == 11) StringDecoder.decode("") else StringDecoder.decode(""), event)
    }

    /**
     * Without storage permission, the guide dialog sends the user to app settings; the
     * requestCodeAppSettings result calls this method again, so the check repeats after each
     * return from settings.
     */
    private fun applyCurrentWallpaper() {
        if (PermissionHelper.hasStoragePermission(this)) {
            contentView?.let { content ->
                applyWallpaper(content.getUnityConfig(), content.getSceneName())
            }
        } else {
            GuideLivePermissionOpenDialog(this).setListener {
                openAppSettingsForStorage()
            }.show()
        }
    }

    /**
     * Reward path for non-VIP users: a successful rewarded ad runs applyCurrentWallpaper, which
     * adds the storage permission check before applying.
     */
    private fun showVipOrAdDialog() {
        val title =
            if (styleType == 11) StringDecoder.decode("") else StringDecoder.decode("")
        val subtitle = StringDecoder.decode("")
        val hint = ""
        val adPositionId = if (styleType == 11) StringDecoder.decode("") else StringDecoder.decode("")
        showVipOrAdBottomDialog(title, subtitle, hint, adPositionId) {
            applyCurrentWallpaper()
        }
    }

    /**
     * The two arguments are only logged; the actual switch depends on whether the wallpaper
     * service is already running.
     */
    private fun applyWallpaper(unityConfig: String, sceneName: String) {
        Logger.log(StringDecoder.decode(""), unityConfig)
        Logger.log(StringDecoder.decode(""), sceneName)

        try {
            // Service already running: a broadcast limited to this app's package is sent instead
            // of restarting the wallpaper setup.
            if (ServiceUtils.isServiceRunning(Unity3DWallpaperService::class.java)) {
                val intent = Intent()
                intent.action = StringDecoder.decode("")
                intent.setPackage(packageName)
                sendBroadcast(intent)
            } else {
                // Service not running: the delegate activity is started with the service class
                // name, and its result comes back as requestCodeLiveWallpaper, where the service
                // check is repeated.
                val intent = Intent(this, LiveWallpaperSettingDelegateActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), Unity3DWallpaperService::class.java.name)
                intent.setPackage(packageName)
                startActivityForResult(intent, requestCodeLiveWallpaper)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shown when the pick permission was requested before; confirming opens the app details
     * settings, and returning from there reruns requestPickPermission through
     * requestCodePermission.
     */
    private fun showSettingsDialog() {
        val settingDialog = NormalDialog(
            this,
            StringDecoder.decode("")
        )
        // The no-permission icon is only added when DeviceChecker reports that permission is not
        // granted.
        if (!DeviceChecker.isPermissionGranted()) {
            settingDialog.setIcon(R.drawable.bg_dialog_no_permission)
        }
        settingDialog.setContent(StringDecoder.decode(""))
        settingDialog.setTitle(Html.fromHtml(StringDecoder.decode("")))
        settingDialog.setConfirmText(StringDecoder.decode(""))
        settingDialog.setListener(object : DialogListener {
            override fun onConfirm() {
                val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
                startActivityForResult(intent, requestCodePermission)
            }

            override fun onCancel() {}

            override fun onDismiss() {}
        })
        settingDialog.show()
    }

    private fun initRecyclerView() {
        // The item layout depends on styleType, and the adapter is backed directly by
        // WallpaperRepository.items, so initData only has to notify it after those items load.
        previewAdapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(
            if (styleType == 11) R.layout.adapter_unity_preview_list_item_relax else R.layout.adapter_unity_preview_list_item_gravity,
            WallpaperRepository.items
        ) {
            // Runs for every bound holder, so click and preview listeners are reattached each time
            // a row is rebound.
            override fun convert(holder: BaseViewHolder, data: Wp3DItemData) {
                Glide.with(context)
                    .load(data.preview_img)
                    .placeholder(R.drawable.icon_common_placeholder)
                    .into(holder.getView(R.id.iv_item_img))
                val unityContentView = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                // Paging is disabled while a preview plays and re-enabled when it stops, and the
                // start of each preview is tracked.
                unityContentView.setPreviewCallback { isPreviewing ->
                    layoutManager?.setScrollEnabled(!isPreviewing)
                    if (isPreviewing) {
                        logEvent(StringDecoder.decode(""))
                    }
                }
                // VIP users apply directly, but only when the content view reports it is playable;
                // non-VIP users get the VIP/ad dialog instead.
                holder.getView<View>(R.id.ll_setting).setOnClickListener { v ->
                    logEvent(StringDecoder.decode(""))
                    val contentView = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                    if (VipChecker.isVip()) {
                        if (contentView.isPlayable()) {
                            applyWallpaper(
                                contentView.getUnityConfig(),
                                contentView.getSceneName()
                            )
                        }
                    } else {
                        showVipOrAdDialog()
                    }
                }
                holder.getView<View>(R.id.tv_background).setOnClickListener { v ->
                    pickTarget = targetBackground
                    requestPickPermission()
                }
                // The emoji buttons are only wired for styleType 11; the safe calls allow for a
                // layout that lacks these views.
                if (styleType == 11) {
                    holder.getView<View>(R.id.tv_emoji_1)?.setOnClickListener {
                        pickTarget = targetEmojiOne
                        requestPickPermission()
                    }
                    holder.getView<View>(R.id.tv_emoji_2)?.setOnClickListener {
                        pickTarget = targetEmojiTwo
                        requestPickPermission()
                    }
                }
            }
        }

        // Registering this activity as listener is what routes page changes into onPageSelected
        // and onPageReleased.
        layoutManager = CustomLayoutManager(this, 1).also {
            it.setListener(this)
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = previewAdapter
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityUnityPreviewBinding {
        return ActivityUnityPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Only BaseUnityContentView pages are handled; other views leave contentView and the pending
     * files untouched.
     */
    override fun onPageSelected(view: View, position: Int) {
        if (view is BaseUnityContentView) {
            contentView = view
            backgroundFile = null
            emojiFile1 = null
            emojiFile2 = null
            // The shared player is detached from the previous page first, because an Android View
            // can have only one parent.
            val parent = playerView.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(playerView)
            }
            playerView.let {
                contentView?.setPlayerView(it)
            }
            // Binds the adapter's item at this position into the new content view.
            contentView?.bindItem(previewAdapter.getItem(position))
        }
    }

    override fun onPageReleased(view: View, position: Int) {}

    override fun initData() {
        // Each emission on this channel shows the ad ask dialog, posted to the main thread.
        ChannelBus.getChannelByName<Boolean>(StringDecoder.decode(""))
            .observe(this, Observer {
                MainThreadHandler.post { this@UnityPreviewActivity.showAdAskDialog() }
            })

        // Each emission refreshes the current page after a 10 ms delay.
        ChannelBus.getChannelByName<Int>(StringDecoder.decode(""))
            .observe(this, Observer {
                MainThreadHandler.postDelayed({ contentView?.refresh() }, 10)
            })
        // Notifies the adapter and jumps to initialPosition; it runs right away when items are
        // already cached, or after WallpaperRepository.load otherwise.
        val showItems = {
            previewAdapter.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(initialPosition)
        }
        if (WallpaperRepository.items.isEmpty()) WallpaperRepository.load(showItems) else showItems()

        MainViewModel().downloadAppIconAsset()

        // Receives the path of an image chosen in the editor and starts a crop with a fresh cache
        // file as output, sized by pickTarget; for example a background pick gives 1080x1920 and
        // either emoji pick gives 300x300.
        Analytics.subscribe(StringDecoder.decode(""), this) { imagePath ->
            val file = CacheFileHelper.getCacheFile(this@UnityPreviewActivity, true)
            // Built from a prefix and the cache file path, but not passed anywhere below.
            val targetFilePath = StringDecoder.decode("") + file.absolutePath
            val targetWidth: Int
            val targetHeight: Int
            val cropDone: Boolean
            if (pickTarget == targetBackground) {
                backgroundFile = file
                targetWidth = 1080
                targetHeight = 1920
                cropDone = true
            } else if (pickTarget == targetEmojiOne) {
                emojiFile1 = file
                targetWidth = 300
                targetHeight = 300
                cropDone = false
            } else if (pickTarget == targetEmojiTwo) {
                emojiFile2 = file
                targetWidth = 300
                targetHeight = 300
                cropDone = false
            } else {
                targetWidth = 300
                targetHeight = 300
                cropDone = true
            }
            val intent = Intent(StringDecoder.decode(""))
            intent.setDataAndType(
                FileProviderHelper.getUriForFile(
                    this@UnityPreviewActivity,
                    File(imagePath)
                ),
                StringDecoder.decode("")
            )
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), targetWidth)
            intent.putExtra(StringDecoder.decode(""), targetHeight)
            intent.putExtra(StringDecoder.decode(""), cropDone)
            intent.putExtra(StringDecoder.decode(""), true)
            intent.putExtra(StringDecoder.decode(""), false)
            intent.putExtra(StringDecoder.decode(""), Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra(StringDecoder.decode(""), true)
            // From Android R on, the crop output extra is CacheFileHelper.contentUri; earlier
            // versions get a file Uri for the cache file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.putExtra(StringDecoder.decode(""), CacheFileHelper.contentUri)
            } else {
                intent.putExtra(StringDecoder.decode(""), Uri.fromFile(file))
            }
            startActivityForResult(intent, requestCodeImage)
        }
        // Each VIP status emission clears the resume flag, then applies the current page for VIP
        // users or shows the VIP/ad dialog again otherwise.
        mineViewModel.vipStatus().observe(this, Observer {
             shouldRefreshOnResume = false
            if (VipChecker.isVip()) {
                contentView?.apply {
                    applyWallpaper(getUnityConfig(), getSceneName())
                }
            } else {
                showVipOrAdDialog()
            }
        })
    }

    /**
     * Opens the image editor route with an int and a boolean extra; its chosen image comes back
     * through the Analytics subscription in initData.
     */
    private fun openEditor() {
        ARouter.getInstance().build(StringDecoder.decode(""))
            .withInt(StringDecoder.decode(""), 2)
            .withBoolean(StringDecoder.decode(""), true).navigation()
    }

    /**
     * Built on the top activity instead of this one, since bus events can arrive while another
     * screen is in front; when that activity is not an AppCompatActivity, nothing is shown and no
     * event is logged.
     */
    private fun showAdAskDialog() {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity != null && topActivity is AppCompatActivity) {
            val hint = ""
            val dialog = AdAskDialog(topActivity,
                StringDecoder.decode(""), hint)
            dialog.setup(
                10, StringDecoder.decode(""), StringDecoder.decode(""),
                if (styleType == 11) StringDecoder.decode("") else StringDecoder.decode(""), hint
            )
            logEvent(StringDecoder.decode(""))
            dialog.setListener(object : DialogListener {
                override fun onCancel() {
                    this@UnityPreviewActivity.logEvent(StringDecoder.decode(""))
                }

                override fun onConfirm() {
                    this@UnityPreviewActivity.logEvent(StringDecoder.decode(""))
                }

                override fun onDismiss() {}
            })
            dialog.show()
        }
    }

    /**
     * onRewarded runs only when the rewarded ad succeeds; success, failure and cancel all release
     * AdManager, pairing with the attach made when confirm is tapped.
     */
    private fun showVipOrAdBottomDialog(
        title: String, subtitle: String, hint: String,
        adPositionId: String, onRewarded: Runnable
    ) {
        val dialog = VipOrAdBottomDialog(this, title)
        dialog.setSubtitle(subtitle)
        if (hint.isNotEmpty()) {
            dialog.setHint(hint)
        }
        dialog.setListener(object : DialogListener {
            override fun onCancel() {
                this@UnityPreviewActivity.logEvent(StringDecoder.decode(""))
            }

            override fun onConfirm() {
                this@UnityPreviewActivity.logEvent(StringDecoder.decode(""))
                AdManager.attach(this@UnityPreviewActivity)
                adHelper.showRewardAd(adPositionId, object : ResultCallback {
                    override fun onFailure(adPositionId: Int) {
                        AdManager.release()
                    }

                    override fun onSuccess(adPositionId: Int) {
                        AdManager.release()
                        onRewarded.run()
                    }

                    override fun onCancel(adPositionId: Int) {
                        AdManager.release()
                    }

                })
            }

            // On dismiss, a configured URL page is opened and the resume flag is set, so returning
            // to this screen refreshes VIP status through onResume.
            override fun onDismiss() {
                this@UnityPreviewActivity.logEvent(StringDecoder.decode(""))
                PageOpener.open(
                    this@UnityPreviewActivity, ConfigProvider.getUrl(
                        StringDecoder.decode(""), null
                    ), true
                )
                shouldRefreshOnResume = true
            }
        })
        dialog.show()
        logEvent(StringDecoder.decode(""))
    }

    /**
     * Granted permission goes straight to the editor. A positive stored long means a request was
     * already made, so only the settings dialog is offered. Otherwise a non-dismissible
     * explanation dialog precedes the system request.
     */
    private fun requestPickPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                StringDecoder.decode("")
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openEditor()
        } else {
            val firstRequestTime = PrefsHelper.getLong(StringDecoder.decode(""))
            if (firstRequestTime > 0) {
                showSettingsDialog()
            } else {
                val dialog = NormalDialog(
                    this,
                    StringDecoder.decode("")
                )
                dialog.setDismissible(false)
                dialog.setTitle(StringDecoder.decode(""))
                dialog.setContent(StringDecoder.decode(""))
                dialog.setListener(object : DialogListener {
                    override fun onCancel() {}

                    override fun onConfirm() {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                        PermissionHelper.requestPermission(object : PermissionUtils.SimpleCallback {
                            override fun onDenied() {
                                // Both the denied and granted branches call PrefsHelper.record
                                // before continuing.
                                PrefsHelper.record(StringDecoder.decode(""))
                                showSettingsDialog()
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            }

                            override fun onGranted() {
                                PrefsHelper.record(StringDecoder.decode(""))
                                openEditor()
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            }
                        })
                    }

                    override fun onDismiss() {}
                })
                dialog.show()
            }
        }
    }

    /**
     * Below Android M nothing is started, so the applyCurrentWallpaper retry through
     * requestCodeAppSettings never happens there.
     */
    private fun openAppSettingsForStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val settingsIntent = IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
            startActivityForResult(settingsIntent, requestCodeAppSettings)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // After the live wallpaper flow, the service check decides between the ad ask dialog and a
        // short toast; resultCode is not consulted.
        if (requestCode == requestCodeLiveWallpaper) {
            if (ServiceUtils.isServiceRunning(Unity3DWallpaperService::class.java)) {
                showAdAskDialog()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } else if (requestCode == requestCodeAppSettings) {
            applyCurrentWallpaper()
        } else if (requestCode == requestCodePermission) {
            requestPickPermission()
        } else if (requestCode == requestCodeImage && resultCode == RESULT_OK) {
            if (pickTarget == targetBackground) {
                backgroundFile?.let { file ->
                    contentView?.setBackgroundFile(file)
                }
            } else if (pickTarget == targetEmojiOne) {
                emojiFile1?.let { file ->
                    contentView?.setEmojiFile1(file)
                }
            } else if (pickTarget == targetEmojiTwo) {
                emojiFile2?.let { file ->
                    contentView?.setEmojiFile2(file)
                }
            }
        }
    }

    override fun initView() {
        StatusBarHelper.setLightStatusBar(this, false)
        // Created before initRecyclerView so the lateinit player exists before any page can be
        // selected.
        playerView = UnityPlayerView(this)
        initRecyclerView()

        UnityWallpaperManager.getInstance().init(applicationContext)

        // The tap logs its event after onBackPressed, which also records its own Analytics event.
        binding.backButton.setOnClickListener { v ->
            onBackPressed()
            logEvent(StringDecoder.decode(""))
        }

        logEvent(StringDecoder.decode(""))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.track(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    /**
     * Only when the activity is finishing is the Unity scene emptied and the player's surface
     * texture released, so a temporary pause keeps the player intact.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            UnityWallpaperManager.getInstance().loadEmptyScene()
            playerView.mSurfaceTexture?.release()
        }
    }

    /**
     * Refreshes VIP status only after the VIP/ad dialog was dismissed; the resulting vipStatus
     * emission then applies the wallpaper or shows the dialog again.
     */
    override fun onResume() {
        super.onResume()
        if (shouldRefreshOnResume) {
            mineViewModel.refresh()
        }
    }
}
