/*
 * Shows one theme's preview images and the user's installed apps, and walks the user through
 * applying the theme and adding its widgets to the home screen. initView reads the ThemeBean from
 * the launching intent and sets up both lists, the buttons, a banner ad and a widget broadcast
 * receiver. observeData asks ThemeViewModel to load the details and app list, and their LiveData
 * results feed onThemeLoaded and the app adapter. The set-up button opens the step dialog straight
 * away for VIP users or once adClosed is set. Otherwise it opens a set-up dialog whose callback
 * loads a full-screen ad, and closing or failing that ad sets adClosed and then opens the step
 * dialog.
 */
package com.wk.theme.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.google.gson.Gson
import com.calderio.balalaper.widget.PaperAppWidgetEventHandler
import com.calderio.balalaper.widget.PaperWidgetRenderManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tools.base.ui.GridSpaceDecoration
import com.wk.theme.adapter.AppListAdapter
import com.wk.theme.adapter.ThemePreviewAdapter
import com.wk.theme.databinding.FragmentThemeDetailBinding
import com.wk.theme.dialog.SetUpStepDialog
import com.wk.theme.dialog.SetUpThemeDialog
import com.wk.theme.dialog.TableDecorationDialog
import com.wk.theme.dialog.WidgetVideoTutorialDialog
import com.wk.theme.model.ThemeViewModel
import com.wk.theme.model.bean.ThemeBean
import com.wk.wallpaper.realpage.middlepage.adapter.manager.PaperStaggeredGridLayoutManager
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler
import unnamed.AdEventListener
import unnamed.AdManager
import unnamed.AdReporter
import unnamed.Analytics
import unnamed.DebugLog
import unnamed.EventTracker2
import unnamed.Logger
import unnamed.MainThreadHandler
import unnamed.PageOpener
import unnamed.RefreshListener
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.VipChecker
import unnamed.WidgetHelper
import unnamed.WallpaperHelper
import unnamed.ScreenUtil
import unnamed.ConfigProvider

/**
 * Implements RefreshListener so that outside callers can reach refreshData through onRefresh.
 */
class ThemeDetailAct : AbstractActivity<FragmentThemeDetailBinding>(), RefreshListener {
    /**
     * 主题预览图适配器
     */
    lateinit var previewAdapter: ThemePreviewAdapter

    /**
     * 应用列表适配器
     */
    lateinit var appListAdapter: AppListAdapter
    /**
     * Scoped to this activity and created lazily on first access, so the observers and load calls
     * in observeData all share one instance.
     */
    val viewModel: ThemeViewModel by viewModels()

    /**
     * Full-screen ad handler built in loadExitAd; any earlier instance gets oooOo000 before it is
     * replaced, and onDestroy calls oooOo000 on the last one.
     */
    private var exitAdHandler: XYAdHandler? = null
    /**
     * Becomes true once the exit ad closes or fails to load; from then on onPrimaryClick skips the
     * set-up dialog. It lives only in this activity instance and is not saved.
     */
    private var adClosed = false

    /**
     * banner 广告
     */
    private var bannerAdHandler: XYAdHandler? = null

    /**
     * 弹窗提示
     */
    var setUpThemeDialog: SetUpThemeDialog? = null

    /**
     * Rebuilt on every showStepDialog call; an instance that is still showing is dismissed first.
     */
    var setUpStepDialog: SetUpStepDialog? = null

    /**
     * 刷新标记，是否需要刷新
     */
    private var isNeedRefresh = false
    /**
     * Four-column vertical grid for rvAppList, created in initView.
     */
    var layoutManager: PaperStaggeredGridLayoutManager? = null

    /**
     * 组件的主题
     */
    private var theme: ThemeBean? = null


    /**
     * Returns the activity itself, so the context.packageName used when building the receiver's
     * filter is this app's package.
     */
    override fun getContext(): Activity {
        return this
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentThemeDetailBinding {
        return FragmentThemeDetailBinding.inflate(inflater)
    }

    /**
     * Observers are registered before loadThemeDetail is called, so its results reach
     * onThemeLoaded and the app adapter. If theme or its id is null, the early return skips both
     * the load and the widget-click observer.
     */
    override fun observeData() {
        viewModel.themeDetail.observe(this, { bean ->
            onThemeLoaded(bean)
        })
        // The count text is only updated for a non-empty list, so an empty result leaves the
        // previous text in place; the adapter always receives the list.
        viewModel.appList.observe(this, { appBeans ->
            //更新列表信息
            if (appBeans.size > 0) {
                //如果安装的列表大于0，就显示一下数量
                binding.tvAppCount.setText(
                    StringDecoder.decode("") + appBeans.size + StringDecoder.decode("")
                )
            }
            appListAdapter.setApps(appBeans)
        })
        viewModel.loadThemeDetail(theme?.id ?: return)
        //点击组件时添加到桌面
        Analytics.observe(
            StringDecoder.decode(""),
            this,
            { position ->
                val bean =
                    theme?.widgets?.get(
                        position
                    )
                // The position from the observer indexes theme.widgets; a null list or null entry
                // makes this handler do nothing.
                if (bean != null) {
                    val params: MutableMap<String, String> = LinkedHashMap()
                    // A size_type of 1 or 2 each selects its own literal; any other value, or
                    // null, keeps the initial one before it is decoded.
                    val sizeType = bean.size_type
                    var size = ""
                    if (sizeType != null) {
                        if (sizeType == 1) {
                            size = ""
                        } else if (sizeType == 2) {
                            size = ""
                        }
                    }
                    params[StringDecoder.decode("")] =
                        StringDecoder.decode(size)
                    params[StringDecoder.decode("")] =
                        bean.client_style_id
                    params[StringDecoder.decode("")] =
                        bean.name
                    params[StringDecoder.decode("")] =
                        bean.composite_data
                    // params is a LinkedHashMap, so Gson writes the keys in the order they were
                    // inserted above.
                    val json = Gson().toJson(params)
                    if (WidgetHelper.hasPermission(this)) {
                        //有权限，直接添加组件
                        WidgetHelper.addWidget(
                            this,
                            params[StringDecoder.decode("")],
                            json,
                            bean.id.toString(),
                            true
                        )
                    } else {
                        //没权限。展示设置指引
                        WidgetVideoTutorialDialog(this).show()
                    }
                }
            },
        )
    }

    /**
     * Acts only when the action equals the package name plus a decoded suffix. Other actions that
     * pass the filter just build msg and stop there.
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            //接受广播
            val identifier = intent.getIntExtra(StringDecoder.decode(""), 0)
            var msg = StringDecoder.decode("") + identifier + StringDecoder.decode("") + intent.action
            if ((context.packageName + StringDecoder.decode("")).equals(intent.action)) {
                val widgetId = intent.getStringExtra(StringDecoder.decode(""))
                    ?: StringDecoder.decode("")
                // A missing extra counts as true.
                val isFirst = intent.getBooleanExtra(StringDecoder.decode(""), true)
                val styleId = intent.getStringExtra(StringDecoder.decode(""))
                msg =
                    StringDecoder.decode("") + widgetId + StringDecoder.decode(
                        ""
                    ) + identifier + StringDecoder.decode("") + isFirst + StringDecoder.decode(
                        ""
                    ) + styleId
                DebugLog.log(msg)
                Analytics.post(
                    StringDecoder.decode(""),
                    3
                )
                intent.putExtra(StringDecoder.decode(""), true)
                Logger.record(
                    StringDecoder.decode(""),
                    identifier
                )
                // The widget handoff runs five seconds later on the main thread. addWidget
                // receives identifier as a String, and PaperWidgetRenderManager.start only runs
                // after it.
                MainThreadHandler.postDelayed(
                    {
                        DebugLog.log(
                            StringDecoder.decode(
                                ""
                            )
                        )
                        //开始执行刷新任务
                        PaperAppWidgetEventHandler.getInstance().addWidget(
                            widgetId,
                            "" + identifier,
                            styleId,
                            isFirst
                        )
                        PaperWidgetRenderManager.start()
                    },
                    5000L
                )
            }
        }
    }

    /**
     * 注册广播接收器，监听小组件添加的回调
     */
    private fun registerBroadcastReceiver(
    ) {
        // Registered as not exported, so other apps cannot deliver broadcasts to it. initView
        // calls this as its last step, and onDestroy unregisters it.
        val intentFilter = IntentFilter()
        intentFilter.addAction(context.packageName + StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }


    /**
     * Hides the loading indicator shown in initView. A null bean keeps the earlier theme and shows
     * a toast. In both cases the intent's boolean flag is then checked, and when set the step
     * dialog opens and the events are posted.
     */
    private fun onThemeLoaded(bean: ThemeBean?) {
        AdManager.hideLoading()
        if (bean != null) {
            previewAdapter.setImages(bean.preview_imgs)
            theme = bean
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
            //需要执行刷新,重置状态
            showStepDialog()
            Analytics.post(
                StringDecoder.decode(""),
                1
            )
            if (intent.hasExtra(StringDecoder.decode("")))
                Analytics.post(
                    StringDecoder.decode(
                        ""
                    ), 2
                )
            if (intent.hasExtra(StringDecoder.decode(""))) {
                Analytics.post(
                    StringDecoder.decode(""),
                    3
                )
            }

            // Overwrites these extras on the activity's intent with false, so the intent no longer
            // carries the values that triggered the block above.
            intent.putExtra(StringDecoder.decode(""), false)
            intent.putExtra(StringDecoder.decode(""), false)
            intent.putExtra(StringDecoder.decode(""), false)
        }
    }

    /**
     * Closes the page if the intent holds no ThemeBean; the return stops the remaining set-up from
     * running on a finishing activity.
     */
    override fun initView() {
        StatusBarHelper.setStatusBarStyle(this, false)
        //获取theme
        theme =
            intent.getSerializableExtra(StringDecoder.decode("")) as ThemeBean?
        if (theme == null) {
            //没查找到，直接关闭该页面
            finish()
            return
        }
        //设置返回 点击事件
        binding.ivBack.setOnClickListener { v ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        //设置标题
        theme?.name?.let { name ->
            val index =
                name.indexOf(StringDecoder.decode(""), 0, false)
            // The title is cut at the first match of a decoded marker. For example, a match at
            // index 5 keeps characters 0 to 4, while a match at 0 or no match (-1) shows the full
            // name.
            var themeName = name
            if (index > 0) {
                themeName = themeName.substring(0, index)
                binding.tvTitle.text = themeName
            } else {
                binding.tvTitle.text = name
            }

        }
        // Hidden again by onThemeLoaded, refreshData or postReport.
        AdManager.showLoading(this)
        previewAdapter = ThemePreviewAdapter()
        appListAdapter = AppListAdapter()
        binding.rvPreview.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = previewAdapter
        }
        // The span count of 4 matches the first argument of GridSpaceDecoration below; change both
        // together or the spacing stops matching the columns.
        layoutManager = PaperStaggeredGridLayoutManager(
            4,
            StaggeredGridLayoutManager.VERTICAL, binding.rvAppList
        )
        binding.rvAppList.let {
            it.layoutManager = layoutManager
            it.adapter = appListAdapter
            it.addItemDecoration(
                GridSpaceDecoration(
                    4, ScreenUtil.dp2px(8f), ScreenUtil.dp2px(
                        8f
                    ), ScreenUtil.dp2px(
                        12f
                    )
                )
            )
        }

        bindClickListeners()
        loadBannerAd()
        // A null theme id returns here, which skips the page-view event and
        // registerBroadcastReceiver.
        EventTracker2.trackWithThemeId(
            StringDecoder.decode(""),
            theme?.id ?: return
        )
        EventTracker2.trackPageView(StringDecoder.decode(""))
        registerBroadcastReceiver()
    }

    /**
     * The request code is ignored. RESULT_OK leads to refreshData(true), RESULT_FIRST_USER and
     * RESULT_CANCELED lead to postReport, and any other result code does nothing.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            refreshData(true)
        } else if (resultCode == RESULT_FIRST_USER || resultCode == RESULT_CANCELED) {
            postReport()
        }
    }


    /**
     * 未成功返回时提示并上报
     */
    private fun postReport() {
        // Runs on the main thread. It hides the loader, shows a toast, and tracks the event only
        // when the theme and its id are both present.
        MainThreadHandler.post {
            AdManager.hideLoading()
            ToastUtils.showShort(StringDecoder.decode(""))
            theme?.let { theme ->
                theme.id?.let { themeId -> EventTracker2.trackWithThemeId(StringDecoder.decode(""), themeId) }
            }
        }

    }

    /**
     * Calls oooOo000 on both ad handlers. unregisterReceiver throws IllegalArgumentException for a
     * receiver that was never registered, for example when initView returned early, so the call is
     * wrapped.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAdHandler?.oooOo000()
        exitAdHandler?.oooOo000()
        try {
            unregisterReceiver(broadcastReceiver)

        } catch (e: Exception) {
        }
        intent.putExtra(StringDecoder.decode(""), true)

    }

    /**
     * pop is passed through unchanged; refreshData uses it to choose the event name and whether to
     * post the extra analytics event.
     */
    override fun onRefresh(pop: Boolean) {
        refreshData(pop)
    }

    /**
     * 标记刷新并上报
     */
    private fun refreshData(
        pop: Boolean
    ) {
        // The event is posted to the main thread and returns without tracking if there is no theme
        // id.
        isNeedRefresh = true

        MainThreadHandler.post {
            AdManager.hideLoading()
            if (pop) {
                Analytics.post(
                    StringDecoder.decode(""),
                    1
                )
            }
            EventTracker2.trackWithThemeId(
                if (pop) StringDecoder.decode(
                    ""
                ) else StringDecoder.decode(
                    ""
                ), theme?.id ?: return@post
            )
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // Each lambda calls its own handler, and each handler reports the click to the tracking
        // helper.
        binding.btnSetUp.setOnClickListener { onPrimaryClick(it) }
        binding.btnTutorial.setOnClickListener { onTutorialClick(it) }
    }


    /**
     * 设置主题按钮点击
     */
    @SensorsDataInstrumented
    private fun onPrimaryClick(v: View) {
        EventTracker2.trackClick(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // VIP users and users who have already been through the exit ad go straight to the steps;
        // everyone else goes through the set-up dialog first.
        if (VipChecker.isVip() || adClosed) {
            //VIP 或已看过广告，直接展示步骤弹窗
            showStepDialog()
        } else {
            showSetUpDialog()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 观看如何添加小组件的视频
     *
     */
    @SensorsDataInstrumented
    private fun onTutorialClick(v: View) {
        EventTracker2.trackClick(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // The same tutorial dialog is shown when the widget-click path has no permission.
        WidgetVideoTutorialDialog(this).show()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 弹出指导添加组件的 弹窗
     */
    fun showSetUpDialog() {
        // The dialog is created once and reused. The first callback starts loadExitAd, and the
        // trailing one opens a page at a URL read from ConfigProvider. Nothing is created once the
        // activity is finishing or destroyed.
        if (setUpThemeDialog == null) {

            if (isFinishing || isDestroyed) {
                return
            }
            setUpThemeDialog = SetUpThemeDialog(
                this,
                {
                    loadExitAd()
                }
            ) {
                PageOpener.open(
                    this, ConfigProvider.getUrl(
                        StringDecoder.decode(
                            ""
                        ), null
                    ), true
                )
            }
        }
        setUpThemeDialog?.show()
    }

    /**
     * 显示组件指引
     */
    private fun showStepDialog() {
        //开始添加的步骤
        if (setUpStepDialog?.isShowing == true) {
            // Dismissing can throw once the window is gone, so the exception is swallowed and a
            // new dialog is built anyway.
            try {
                setUpStepDialog?.dismiss()
            } catch (e: Exception) {
            }
        }
        if (isFinishing || isDestroyed) {
            return
        }

        // Step 3 applies the theme and then shows TableDecorationDialog in mode 1, step 2 does the
        // same with mode 0, and every other step sets the wallpaper.
        setUpStepDialog = SetUpStepDialog(this) { step ->
            when (step) {
                3 -> {
                    AdManager.showLoadingWithText(
                        this,
                        StringDecoder.decode("")
                    )
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    viewModel.applyTheme(
                        theme ?: return@SetUpStepDialog
                    ) {
                        MainThreadHandler.post {
                            AdManager.hideLoading()
                            // The apply callback can arrive after the user leaves, so the dialog
                            // is skipped on a finishing or destroyed activity.
                            if (isFinishing || isDestroyed) return@post
                            TableDecorationDialog(
                                this@ThemeDetailAct,
                                1,
                                appListAdapter.getSelectedApps(),
                                theme?.widgets ?: mutableListOf()
                            ).show()
                        }
                    }
                }
                2 -> {
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""))
                    AdManager.showLoadingWithText(
                        this,
                        StringDecoder.decode(""))
                    viewModel.applyTheme(theme ?: return@SetUpStepDialog) {
                        MainThreadHandler.post {
                            AdManager.hideLoading()
                            TableDecorationDialog(
                                this@ThemeDetailAct,
                                0,
                                appListAdapter.getSelectedApps(),
                                theme?.widgets ?: mutableListOf()
                            ).show()
                        }
                    }
                }
                else -> {
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    val id = theme?.id ?: return@SetUpStepDialog
                    EventTracker2.trackWithThemeId(
                        StringDecoder.decode(""),
                        id
                    )
                    // Prefers the background wallpaper's jpg_url, falls back to the first preview
                    // image, and returns without setting anything when neither exists.
                    WallpaperHelper.getInstance().setWallpaper(
                        this, (theme?.background_wallpaper?.jpg_url
                            ?: if (theme?.preview_imgs?.isNotEmpty() == true) {
                                theme?.preview_imgs?.get(0)
                            } else {
                                return@SetUpStepDialog
                            }))
                }
            }
        }
        setUpStepDialog?.show()
    }


    /**
     * 加载banner广告
     */
    private fun loadBannerAd() {
        // VIP users get no banner. An existing handler gets oooOo000 before a new one is attached
        // to binding.adContainer.
        if (VipChecker.isVip()) {
            return
        }
        if (bannerAdHandler != null) {
            bannerAdHandler!!.oooOo000()
        }
        bannerAdHandler = XYAdHandler(
            this, XYAdRequest(
                StringDecoder.decode(
                    ""
                )
            ), AdReporter().apply { setAdContainer(binding.adContainer) }
        )
        // The listener is attached before ooOOoo0O is called; o0OoO0o0 only runs once onAdLoaded
        // fires.
        bannerAdHandler!!.oOO0oO0o(object : AdEventListener {
            override fun onAdLoaded() {
                bannerAdHandler?.o0OoO0o0(this@ThemeDetailAct)
            }
        })
        bannerAdHandler!!.ooOOoo0O()
    }

    /**
     * 加载广告，关闭或失败后展示步骤弹窗
     */
    private fun loadExitAd() {
        if (exitAdHandler != null) {
            exitAdHandler!!.oooOo000()
        }
        // The ad is hosted in the window's root content view instead of a layout container.
        exitAdHandler = XYAdHandler(
            this, XYAdRequest(
                StringDecoder.decode(
                    ""
                )
            ), AdReporter().apply {
                setAdContainer(
                    findViewById<ViewGroup>(
                        android.R.id.content
                    )
                )
            }
        )
        exitAdHandler!!.oOO0oO0o(object : AdEventListener {
            override fun onAdLoaded() {
                exitAdHandler?.o0OoO0o0(this@ThemeDetailAct)
            }

            // Both closing the ad and a load failure set adClosed and open the step dialog, so the
            // user reaches the steps either way.
            override fun onAdClosed() {
                adClosed = true
                showStepDialog()
            }

            override fun onAdFailed(
                msg: String
            ) {
                //加载失败直接展示对应的弹窗
                adClosed = true
                showStepDialog()
            }
        })
        exitAdHandler!!.ooOOoo0O()
    }

    override fun onBackPressed() {
        // The click is tracked before super.onBackPressed, which may finish the activity.
        EventTracker2.trackClick(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        super.onBackPressed()
    }

    companion object {

        /**
         * Stores the bean as a Serializable extra, which initView reads back with
         * getSerializableExtra.
         */
        fun start(
            context: Context,
            bean: ThemeBean
        ) {
            val intent =
                Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), bean)
            context.startActivity(intent)
        }
    }


}
