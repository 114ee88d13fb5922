/*
 * Previews a local wallpaper record and walks the user through a check step and then a set step.
 * applyTheme does the setup: it styles the screen by theme, finishes when there is no record,
 * creates the VideoPlayView, wires the buttons and builds the permission dialog. The check button
 * filters the file by size, then shows an ad overlay for a random delay before it reveals the
 * apply or set button. What happens next depends on displayMode. When it is 1024, applying goes
 * through the overlay-permission dialog to a lock-screen set. Any other value sets the wallpaper
 * directly through WallpaperController. Activity results and permission callbacks route back to
 * the ad dialog.
 */
package com.quavafen.wallpaper.localwp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.applyBackgroundStyle
import com.bumptech.glide.Glide
import com.depriv.comme.R
import com.depriv.comme.databinding.FakeActivityLocalWallpaperBinding
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.details.control.WallpaperController
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.dialog.GuidePermissionOpenDialog
import java.io.File
import kotlin.jvm.JvmField
import unnamed.AdManager
import unnamed.DeviceChecker
import unnamed.EventTracker2
import unnamed.Logger
import unnamed.MainThreadHandler
import unnamed.PermissionChecker
import unnamed.RandomFactory
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.ThemeHelper
import unnamed.ToastHelper
import unnamed.WallpaperHost

@Route(path = "/fake/localSet")
class LocalWallpaperActivity : AbstractActivity<FakeActivityLocalWallpaperBinding>(), WallpaperHost {
    /**
     * Null makes applyTheme finish the activity and skip all button wiring. The later handlers
     * therefore use !! on the assumption that setup got past that check.
     */
    @JvmField
    @Autowired
    var wallpaperRecord: WallPaperSourceBean.RecordsBean? = null

    /**
     * 显示模式：2 为静态图片，1024 时需先检查权限再设置
     */
    @JvmField
    @Autowired
    var displayMode: Int = 1

    /**
     * Created in applyTheme before the null-record early return. onPause, onResume and onDestroy
     * can rely on it once applyTheme has run.
     */
    private lateinit var videoPlayView: VideoPlayView
    /**
     * Built by initPermissionDialog during applyTheme. onPermissionResult dereferences it with !!,
     * which depends on that order.
     */
    private var guidePermissionDialog: GuidePermissionOpenDialog? = null
    val requestCodePermission = 1002
    val requestCodeAlbum = 100
    val requestCodeSetWallpaper = 8888

    val requestCodeOverlay = 1000
    private val requestCodeSettings = 1024

    /**
     * 以当前时间为种子生成 3～6 的随机秒数，作为检测等待时长
     */
    private var delaySeconds = RandomFactory.create(System.currentTimeMillis()).nextInt(3, 7)

    private val wallpaperController: WallpaperController = WallpaperController(this)

    /**
     * View 缓存，减少 findViewById 调用，单次页面生命周期内有效。
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getContext(): Activity = this

    /**
     * Returns 8888. onActivityResult does not filter that code out, so a RESULT_OK for it leads to
     * the ad dialog.
     */
    override fun getSetWallpaperRequestCode(): Int = requestCodeSetWallpaper

    override fun inflateBinding(inflater: LayoutInflater): FakeActivityLocalWallpaperBinding {
        return FakeActivityLocalWallpaperBinding.inflate(inflater)
    }

    /**
     * displayMode 为 1024 时将 wallpaperRecord 的 type 置为 1
     */
    override fun resetTypeIfNeeded(){
        // Once this runs in mode 1024, showAdDialog takes its non-type-2 branch for this record.
        if(displayMode==1024) {
            wallpaperRecord?.let {
                it.type= 1
            }
        }
    }

    /**
     * 缓存优先的 View 查找：首次 findViewById 后将结果存入 viewCache，后续直接命中缓存。
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * Cached entries keep returning the old View objects, so the cache must be cleared whenever
     * the content view is replaced.
     */
    fun clearViewCache() = viewCache.clear()

    /**
     * Closes any ad overlay left open by the size check, then posts the dialog to the UI thread so
     * that permission callbacks can call it too.
     */
    private fun checkAndShowAd() {
        AdManager.dismiss()
        runOnUiThread { showAdDialog() }
    }

    override fun applyTheme() {
        StatusBarHelper.setDarkMode(this,false)
        if (!DeviceChecker.isThemeDefault() && ThemeHelper.isNatureStyle()) {
            binding.ivBack.setImageResource(R.drawable.ic_sys_back_nature)
        }
        // Only the first matching theme applies. If none matches, the button keeps its layout
        // style.
        if(DeviceChecker.isThemeLight()){
            binding.btnCheck.applyBackgroundStyle(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""))
            binding.btnCheck.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }else if(DeviceChecker.isThemeDark()){
            binding.btnCheck.applyBackgroundStyle(StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""))
            binding.btnCheck.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.layoutRoot.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }else if(DeviceChecker.isThemeColorful()){
            binding.btnCheck.applyBackgroundStyle(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""))
            binding.btnCheck.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.layoutRoot.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }else if(DeviceChecker.isThemeClassic()){
            binding.btnCheck.applyBackgroundStyle(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""))
            binding.btnCheck.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
        binding.ivBack.setOnClickListener { onBackClick() }
        // finish() does not stop this method. The elvis return on the showPreview call is what
        // ends setup for a null record.
        if (wallpaperRecord == null) {
            finish()
        }
        videoPlayView = VideoPlayView(this)
        // 显示数据
        showPreview(wallpaperRecord ?: return)

        // 检测大小
        binding.btnCheck.setOnClickListener { onSizeCheckClick() }
        binding.btnSetWallpaper.setOnClickListener { onSetWallpaperClick() }
        binding.btnApply.setOnClickListener { onApplyClick() }

        initPermissionDialog()
        // A true flag skips the check step: it reveals the button for the current mode and shows
        // the ad dialog at once. The flag is then reset to false, so a later applyTheme run on the
        // same Intent does not repeat this.
        if(intent.getBooleanExtra(StringDecoder.decode(""), false)){
            binding.btnCheck.visibility = View.GONE
            if(displayMode==1024){
                binding.btnApply.visibility = View.VISIBLE
            }else {
                // 设置壁纸按键展示
                binding.btnSetWallpaper.visibility = View.VISIBLE
            }
            checkAndShowAd()
            intent.putExtra(StringDecoder.decode(""), false)
        }
    }

    /**
     * A granted permission leads straight to the ad dialog. A denial only shows a toast.
     */
    override fun onPermissionChanged(granted: Boolean) {
        if (granted) checkAndShowAd() else ToastHelper.show(StringDecoder.decode(""))
    }

    private fun onSizeCheckClick() {
        wallpaperRecord?.let {
            // 文件读取
            val localVideo = File(it.sourceUrl)
            // A missing file does nothing at all and shows no toast.
            if (localVideo.exists()) {
                val fileSize = localVideo.length()
                // Integer division truncates. For example, 20,971,519 bytes gives 19 and
                // 21,000,000 bytes gives 20, so both pass the image limit. 22,020,096 bytes gives
                // 21 and is rejected.
                val size: Long = fileSize / 1024 / 1024 // 1M，为单位
                // Mode 2 has a 20 MB limit and every other mode allows up to 50 MB. A 60 MB file
                // in mode 2 gets the first toast.
                if (displayMode==2 && size > 20) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else if (size > 50) {
                    // 太大的文件
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else {
                    // 符合要求，开始进行检测等待提示
                    AdManager.show(this,StringDecoder.decode(""))
                    // delaySeconds is drawn once per activity instance. A value of 4 waits 4000
                    // ms, and every check in this instance waits the same time.
                    MainThreadHandler.postDelayed(Runnable { onLoadingFinished() }, delaySeconds * 1000L)
                }
            }
        }
    }

    private fun onLoadingFinished() {
        AdManager.dismiss()
        ToastHelper.showTip(StringDecoder.decode(""))
        // The ad overlay and the tip are handled even on a finishing activity. Only the view
        // changes are skipped.
        if (isFinishing || isDestroyed) return
        binding.btnCheck.visibility = View.GONE
        if(displayMode==1024){
            binding.btnApply.visibility = View.VISIBLE
        }else{
            binding.btnSetWallpaper.visibility = View.VISIBLE
        }

    }


    /**
     * 悬浮窗权限请求
     */
    private fun requestOverlayPermission() {
        // Below API 23 there is no runtime overlay permission, so the current state is checked
        // right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Grant and denial share one path, because onPermissionResult checks the permission
            // again itself.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    handleOverlayResult()
                }

                override fun onDenied() {
                    handleOverlayResult()
                }
            })
        } else {
            handleOverlayResult()
        }
    }

    private fun handleOverlayResult() {
        onPermissionResult()
    }

    /**
     * Both the apply and set buttons end in onApplyWallpaper. Its displayMode branch chooses the
     * action.
     */
    private fun onApplyClick(){
        onApplyWallpaper()
    }

    private fun onApplyWallpaper() {
        if (displayMode == 1024) {
            showPermissionOrApply()
        } else {
            // The !! holds because this button is only wired after the null-record return in
            // applyTheme.
            wallpaperController.setWallpaper(wallpaperRecord!!)
            // Stores a boolean flag on this activity's own Intent, so later getIntent reads in
            // this instance see it.
            intent.putExtra(StringDecoder.decode(""), true)
        }
    }
    private fun onPermissionResult() {
        if (PermissionChecker.hasPermission(this)) {// 权限授予成功
            EventTracker2.track(StringDecoder.decode(""),StringDecoder.decode(""))
            // Reached only through the dialog's open listener, so the dialog exists here. It is
            // closed before the lock-screen set.
            guidePermissionDialog!!.dismiss()
            wallpaperController.setLockScreenWallpaper(wallpaperRecord!!)
        } else {// 权限设置失败
            EventTracker2.track(StringDecoder.decode(""),StringDecoder.decode(""))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val resultText = StringDecoder.decode("")+requestCode+ StringDecoder.decode("")+resultCode
        // Without a record, no result is acted on.
        if(wallpaperRecord==null){
            return
        }
        // The settings request code is ignored. For any other code, RESULT_OK shows the ad dialog
        // and canceled or first-user results show a toast. Other result codes do nothing.
        if(requestCode != requestCodeSettings){
            if (resultCode == Activity.RESULT_OK) {
                checkAndShowAd()
            } else if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER) {
                ToastHelper.show(StringDecoder.decode(""))
            }
        }

    }

    private fun showAdDialog() {
        Logger.record(StringDecoder.decode(""),true)

        val dialog = AdAskDialog(this, StringDecoder.decode(""), "")
        var topTitle = StringDecoder.decode("")
        var specialText = StringDecoder.decode("")
        // A type-2 record swaps the title and special text, and it also passes 2 instead of 1 as
        // setup's first argument.
        if (wallpaperRecord!!.type == 2) {
            topTitle = StringDecoder.decode("")
            specialText = StringDecoder.decode("")
        }
        dialog.setup(if ((wallpaperRecord!!.type == 2)) 2 else 1,
            StringDecoder.decode(""),
            StringDecoder.decode(""), topTitle, specialText)
        dialog.setOnDismissListener { }
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player after the base class teardown. Pause and resume in the lifecycle
        // methods below follow it the same way.
        videoPlayView.release()
    }

    override fun onPause() {
        super.onPause()
        videoPlayView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayView.resume()
    }

    private fun initPermissionDialog() {
        // Opening the dialog starts the chain requestOverlayPermission, then handleOverlayResult,
        // then onPermissionResult.
        guidePermissionDialog = GuidePermissionOpenDialog(this).setOnOpenListener { requestOverlayPermission() }
    }
    /**
     * 无权限时弹出权限引导弹窗，有权限则直接设置
     */
    private fun showPermissionOrApply() {
        // If the dialog is missing or the permission is already held, the lock-screen wallpaper is
        // set directly.
        if (guidePermissionDialog != null && !PermissionChecker.hasPermission(this)
        ) {
            // Showing a dialog on a finishing or destroyed activity makes Android throw a
            // BadTokenException, so the dialog is only shown otherwise.
            if (!isFinishing && !isDestroyed) {
                guidePermissionDialog?.show()
            }
        } else {
            // 有权限直接设置
            wallpaperController.setLockScreenWallpaper( wallpaperRecord!!)
        }
    }

    /**
     * 加载设置 展示对应的数据
     * 静态 显示image 视频显示video，公用一个展示页面
     */

    fun showPreview(bean: WallPaperSourceBean.RecordsBean) {
        // Mode 2 loads the full sourceUrl into the image view. Every other mode shows the
        // sourceUrlSmall cover over the video layout. The video view below is set up in both
        // cases.
        if(displayMode==2){
            binding.ivPreview.visibility = View.VISIBLE
            binding.layoutVideo.visibility = View.GONE
            Glide.with(this).load(bean.sourceUrl).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.ivPreview)
        }else{
            binding.layoutVideo.visibility = View.VISIBLE
            binding.ivPreview.visibility = View.GONE
            binding.ivCover.visibility = View.VISIBLE
            Glide.with(this).load(bean.sourceUrlSmall).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.ivCover)
        }
        // 设置播放状态监听
        videoPlayView.setOnVideoStateListener(object :
            VideoPlayView.OnVideoStateListener {
            // The loading view appears when loading starts or buffering begins. It is hidden again
            // on playing, buffering end or error.
            override fun onLoading(millis: Int) {
                binding.loadingView.visibility = View.VISIBLE
            }

            override fun onPrepared() {
            }

            // Once playback starts, the cover image and the loading view are both hidden. The
            // first frame alone hides only the cover.
            override fun onPlaying(millis: Int) {
                binding.ivCover.visibility = View.GONE
                binding.loadingView.visibility = View.GONE
            }

            override fun onBufferingStart(millis: Int) {
                binding.loadingView.visibility = View.VISIBLE
            }

            override fun onError(errorType: Int, errorMsg: String) {
                ToastHelper.show("$errorMsg:$errorType")
                binding.loadingView.visibility = View.GONE
            }

            override fun onCompletion() {
            }

            override fun onFirstFrame(millis: Int) {
                binding.ivCover.visibility = View.GONE
            }

            override fun onBufferingEnd(millis: Int) {
                binding.loadingView.visibility = View.GONE
            }
        })
        val viewGroup = binding.videoContainer
        // Clearing first lets a repeated showPreview call add the same view again without it still
        // being a child here.
        viewGroup.removeAllViews()
        viewGroup.addView(videoPlayView)
        // Playback starts on its own once the source has finished loading.
        videoPlayView.setLoadCompleteListener { videoPlayStart() }
        videoPlayView.setSource(bean, 0)

    }

    fun videoPlayStart() {
        videoPlayView.start()
    }


    private fun onSetWallpaperClick() {
        onApplyWallpaper()

    }


    private fun onBackClick() {
        // Goes through the normal back handling, so the activity finishes unless something
        // intercepts the back press.
        onBackPressed()
    }
}
