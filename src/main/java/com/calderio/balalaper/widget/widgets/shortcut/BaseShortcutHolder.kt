/*
 * Builds the shortcut-style home widget both as a live preview and as RemoteViews. loadWidget
 * parses the JSON config into ShortcutData and asks WidgetImageLoadManager for the background, the
 * frame, each shortcut's background and each shortcut's icon. BitmapLoadedAction then writes those
 * bitmaps, placeholders and click intents into one reused RemoteViews. It hands that RemoteViews
 * to the caller together with the next refresh delay. onViewCreated sets up the preview: it sizes
 * the root, attaches click listeners and shows the selection border for the current choice.
 * Subclasses supply the layout and may override sizes and view-id arrays, which must stay in step
 * with that layout.
 */
package com.calderio.balalaper.widget.widgets.shortcut

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import com.blankj.utilcode.util.Utils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.wallpaper.balalaper.widget.image.WidgetImageLoader
import com.wallpaper.balalaper.widget.provider.WidgetType
import com.calderio.balalaper.widget.utils.DensityUtil
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.wallpaper.balalaper.widget.widgets.shortcut.model.ShortcutData
import com.wallpaper.balalaper.widget.widgets.shortcut.model.Shortcut1Config
import com.wk.theme.R
import unnamed.BitmapLoadCallback
import unnamed.DpUtil
import unnamed.JsonHelper
import unnamed.SingletonFactory
import unnamed.SpUtil
import unnamed.WidgetImageLoadManager
import unnamed.WidgetLoadCallback

/**
 * The context is forced non-null when it is passed to WidgetViewHolder, so a null context throws
 * at construction. Each size provider is created once here but recomputes its value on every call.
 */
abstract class BaseShortcutHolder(context: Context?, tag: String?) :
    WidgetViewHolder(context!!, tag) {
    private val radiusProvider: RadiusProvider
    private val defaultSizeProvider: DefaultSizeProvider
    private val shortIconWidthProvider: ShortIconWidthProvider
    private val noAdapterIconWidthProvider: NoAdapterIconWidthProvider
    private val shortcutBgRadiusProvider: ShortcutBgRadiusProvider
    /**
     * Created on the first load that gets past parsing and reused afterwards. bindShortcut,
     * setShortcutBitmap and BitmapLoadedAction dereference it with !!, so they must only run after
     * that point.
     */
    var remoteViews: RemoteViews? = null
        private set
    /**
     * Selection used until the user picks one; loadWidget replaces it with the config's default
     * selection.
     */
    private var defaultSelection = 1
    /**
     * Filled by onViewCreated; until then selectItem returns without doing anything.
     */
    private var selectBorders: MutableList<View?>? = null
    /**
     * Refresh delays in milliseconds, handed out in order by nextRefreshInterval: 5 s, 10 s, 1
     * min, then 10 min.
     */
    private val intervals: MutableList<Long> = ArrayList()
    private var intervalIndex = 0
    /**
     * -1 means nothing has been picked yet, so getDefaultValue falls back to defaultSelection.
     */
    private var selectedIndex = -1
    /**
     * Time of the last accepted load, used to throttle remote loads.
     */
    private var lastUpdateTime: Long = 0

    init {
        radiusProvider = RadiusProvider(context)
        defaultSizeProvider = DefaultSizeProvider
        shortIconWidthProvider = ShortIconWidthProvider(context)
        noAdapterIconWidthProvider = NoAdapterIconWidthProvider(context)
        shortcutBgRadiusProvider = ShortcutBgRadiusProvider
        intervals.add(5000L)
        intervals.add(10000L)
        intervals.add(60000L)
        intervals.add(600000L)
    }

    val radius: Int
        get() = radiusProvider.invoke()!!

    open val defaultSize: Int
        get() = defaultSizeProvider.invoke()!!

    open val shortIconWidth: Int
        get() = shortIconWidthProvider.invoke()!!

    private val noAdapterIconWidth: Int
        get() = noAdapterIconWidthProvider.invoke()!!

    /**
     * Reads the same middle-height dimension as widgetHeight, so the base widget is square.
     */
    open val widgetWidth: Int
        get() = context.resources
            .getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_height)

    open val widgetHeight: Int
        get() = context.resources
            .getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_height)

    open val shortcutBgRadius: Int
        get() = shortcutBgRadiusProvider.invoke()!!

    /**
     * Hides every border, then shows the one at index. Index 0 is the whole-widget border and
     * index k is the k-th shortcut slot, matching findItemViews. index must lie inside the border
     * list and dispatch must be non-null, or this throws. Only dispatch == true reports the choice
     * through notifyCallback.
     */
    override fun selectItem(index: Int, dispatch: Boolean?) {
        if (selectBorders == null) return
        selectedIndex = index
        for (v in selectBorders!!) {
            v?.visibility = View.GONE
        }
        if (selectBorders!![index] != null) {
            selectBorders!![index]?.visibility = View.VISIBLE
        }
        if (dispatch!!) {
            notifyCallback(index)
        }
    }

    override fun getDefaultValue(): Int {
        return if (selectedIndex == -1) defaultSelection else selectedIndex
    }

    /**
     * Remote loads within 1000 ms of the previous accepted load are dropped. Non-remote loads
     * always run and also restart that window; for example, remote calls at 0, 600 and 1000 ms
     * run, skip, run. The timestamp is stored before parsing, so a config that fails to parse or
     * has no shortcuts still uses up the window and produces no callback.
     */
    override fun loadWidget(
        json: String?,
        isWidgetRemote: Boolean,
        widgetId: Int?,
        type: WidgetType?,
        callback: WidgetLoadCallback?
    ) {
        val now = System.currentTimeMillis()
        if (!isWidgetRemote || now - lastUpdateTime >= 1000) {
            lastUpdateTime = System.currentTimeMillis()
            val shortcutData: ShortcutData? = JsonHelper.fromJson(json, ShortcutData::class.java)
            if (shortcutData == null) return
            val shortcuts = shortcutData.getShortcuts()
            if (shortcuts.isNullOrEmpty()) return
            if (remoteViews == null) {
                remoteViews = RemoteViews(context.packageName, layoutId)
            }
            defaultSelection = shortcutData.getDefaultSelection()
            // callback must be non-null here, or the !! throws before any image loads.
            WidgetImageLoadManager.loadImages(
                context, buildImageLoaders(shortcutData),
                BitmapLoadedAction(shortcutData, callback!!, widgetId)
            )
        }
    }

    /**
     * Requests images in this order: main background at widget size with the widget radius, then
     * the frame with no radius. Then, for each shortcut, its background at its own size, followed
     * by its icon only when the shortcut is visible. BitmapLoadedAction looks each result up by
     * URL, not by position.
     */
    open fun buildImageLoaders(shortcutData: ShortcutData): MutableList<WidgetImageLoader> {
        val loaders: MutableList<WidgetImageLoader> = ArrayList()
        loaders.add(
            WidgetImageLoader(
                shortcutData.mainImageUrl,
                widgetWidth,
                widgetHeight,
                radius,
                false,
                16
            )
        )
        loaders.add(
            WidgetImageLoader(
                shortcutData.frameImageUrl,
                widgetWidth,
                widgetHeight,
                0,
                false,
                24
            )
        )
        for (shortcut in shortcutData.getShortcuts()) {
            loaders.add(
                WidgetImageLoader(
                    shortcut.imageUrl,
                    getShortcutWidth(shortcut),
                    getShortcutHeight(shortcut), shortcutBgRadius, true
                )
            )
            if (shortcut.visible) {
                val iconSize = getIconWidthFor(isLocalFile(shortcut.iconUrl))
                loaders.add(
                    WidgetImageLoader(
                        shortcut.iconUrl,
                        iconSize,
                        iconSize,
                        0,
                        false,
                        24
                    )
                )
            }
        }
        return loaders
    }

    private fun getIconWidthFor(isLocalIcon: Boolean):Int {
        return if(isLocalIcon) shortIconWidth else noAdapterIconWidth
    }

    abstract val layoutId: Int

    open fun isLocalFile(url: String): Boolean {
        return url.startsWith("file://")
    }

    /**
     * Draws the background of shortcut index into shortcutBgIds[index], at the same size requested
     * in buildImageLoaders. It passes -1 as the placeholder argument, where the main background
     * passes the config's placeholderRes.
     */
    open fun bindShortcut(
        index: Int,
        it: Shortcut1Config,
        shortcutData: ShortcutData,
        images: Map<String, Bitmap>
    ) {
        val bgIds: Array<Int> = this.shortcutBgIds
        setRemoteImageOrPlaceholder(
            remoteViews!!, bgIds[index], images[it.imageUrl],
            -1, getShortcutWidth(shortcutData.shortcuts[index]),
            getShortcutHeight(shortcutData.shortcuts[index]), shortcutBgRadius.toFloat()
        )
    }

    open val shortcutBgIds: Array<Int>
        get() {
            return arrayOf(
                R.id.shortcut1_bg, R.id.shortcut2_bg, R.id.shortcut3_bg,
                R.id.shortcut4_bg
            )
        }

    open val itemIds: Array<Int>
        get() {
            return arrayOf(
                R.id.shortcut1_item, R.id.shortcut2_item, R.id.shortcut3_item,
                R.id.shortcut4_item
            )
        }

    open val appIconIds: Array<Int>
        get() {
            return arrayOf(
                R.id.shortcut1_app_icon, R.id.shortcut2_app_icon,
                R.id.shortcut3_app_icon, R.id.shortcut4_app_icon
            )
        }

    /**
     * Hidden shortcuts get null instead of a bitmap, matching buildImageLoaders, which requests
     * icons only for visible shortcuts.
     */
    open fun setShortcutBitmap(
        index: Int,
        shortcut: Shortcut1Config,
        images: Map<String, Bitmap>
    ) {
        val icon = if (shortcut.visible) images[shortcut.iconUrl] else null
        remoteViews!!.setImageViewBitmap(appIconIds[index], icon)
    }

    /**
     * Config sizes are in dp. A width of 0 dp converts to 0 px and falls back to defaultSize,
     * which is 72 dp in this class.
     */
    open fun getShortcutWidth(config: Shortcut1Config): Int {
        val value = DensityUtil.dp2px(config.width)
        return if (value == 0) defaultSize else value
    }

    /**
     * A height of 0 dp falls back to widgetHeight.
     */
    open fun getShortcutHeight(config: Shortcut1Config): Int {
        val value = DensityUtil.dp2px(config.height)
        return if (value == 0) widgetHeight else value
    }

    /**
     * Position 0 is the whole-widget border, followed by one border per shortcut slot; selectItem
     * indexes this list directly.
     */
    open fun findSelectBorders(rootView: View): MutableList<View?> {
        val views: MutableList<View?> = ArrayList()
        views.add(rootView.findViewById(R.id.widget_select_border))
        views.add(rootView.findViewById(R.id.shortcut1_select_border))
        views.add(rootView.findViewById(R.id.shortcut2_select_border))
        views.add(rootView.findViewById(R.id.shortcut3_select_border))
        views.add(rootView.findViewById(R.id.shortcut4_select_border))
        return views
    }

    /**
     * Borders must be found before the final selectItem call, or the initial selection is silently
     * skipped.
     */
    override fun onViewCreated(rootView: View?) {
        if (rootView == null) return
        scaleWidgetRoot(rootView) //调整根view的尺寸
        selectBorders = findSelectBorders(rootView)
        val itemViews = findItemViews(rootView)
        var i = 0
        // Each listener's position equals its list position, so clicking the root selects 0 and
        // clicking shortcutN_item selects N; null views get no listener.
        for (v in itemViews) {
            val pos = i++
            v?.setOnClickListener { view: View ->
                this.dispatchShortcutClick(
                    pos,
                    view
                )
                // Reports the click to the Sensors Data auto-track helper after the selection is
                // handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        // Shows the stored choice without notifying the callback.
        selectItem(getDefaultValue(), false)
    }

    /**
     * Acts only when widgetHeight equals the big-widget dimension, as LargeShortcut8Holder's
     * override does. The root is then given the big width and height and drawn at 80% scale.
     */
    private fun scaleWidgetRoot(rootView: View) {
        val height = widgetHeight
        val bigHeight = context.resources
            .getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_height)
        if (height == bigHeight) {
            val widgetRoot = rootView.findViewById<ViewGroup?>(R.id.widget_root)
            widgetRoot?.let {
                val width = it.context.resources
                    .getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_width)
                val params = it.layoutParams
                params.height = bigHeight
                params.width = width
                it.scaleX = 0.8f
                it.scaleY = 0.8f
            }
        }
    }

    private fun onShortcutClick(index: Int, v: View) {
        selectItem(index)
    }

    open fun findItemViews(rootView: View): MutableList<View?> {
        val views = mutableListOf<View?>()
        views.add(rootView.findViewById(R.id.widget_root))
        views.add(rootView.findViewById(R.id.shortcut1_item))
        views.add(rootView.findViewById(R.id.shortcut2_item))
        views.add(rootView.findViewById(R.id.shortcut3_item))
        views.add(rootView.findViewById(R.id.shortcut4_item))
        return views
    }

    override fun isSelectable(): Boolean {
        return true
    }

    private fun dispatchShortcutClick(index: Int, view: View) {
        onShortcutClick(index, view)
    }

    /**
     * Each call returns the next delay and stays on the last one once the list is used up: 5000,
     * 10000, 60000, 600000, 600000, and so on. intervalIndex is changed nowhere else, so the
     * sequence never restarts.
     */
    fun nextRefreshInterval(): Long {
        if (intervalIndex >= intervals.size) intervalIndex = intervals.size - 1
        val interval = intervals[intervalIndex]
        intervalIndex++
        return interval
    }

    /**
     * Runs once the bitmaps are loaded. It fills the main background (using the config's
     * placeholder if the image is missing) and the frame. Then, for each shortcut, it sets the
     * background, the icon and a click intent on itemIds[index]. Finally it gives the caller the
     * root id, the next refresh delay and the RemoteViews. Shortcut i uses entry i of every id
     * array, so a config must have no more shortcuts than there are ids.
     */
    private inner class BitmapLoadedAction(
        private val shortcutData: ShortcutData,
        private val loadCallback: WidgetLoadCallback,
        private val widgetId: Int?
    ) : BitmapLoadCallback {
        override fun invoke(imageMap: Map<String, Bitmap>) {
            setRemoteImageOrPlaceholder(
                remoteViews!!, R.id.iv_bg, imageMap[shortcutData.mainImageUrl],
                shortcutData.placeholderRes, widgetWidth, widgetHeight,
                radius.toFloat()
            )
            remoteViews!!.setImageViewBitmap(R.id.iv_frame, imageMap[shortcutData.frameImageUrl])
            var i = 0
            val shortcuts = shortcutData.getShortcuts()
            for (it in shortcuts) {
                val index = i++
                bindShortcut(index, it, shortcutData, imageMap)
                setShortcutBitmap(index, it, imageMap)
                setClickIntent(
                    context, remoteViews!!, itemIds[index],
                    index, it.pkgName, widgetId
                )
            }
            loadCallback.invoke(
                R.id.widget_root, nextRefreshInterval(),
                remoteViews!!
            )
        }
    }

    /**
     * Recomputes 72 dp in pixels on each call, using the application context.
     */
    private object DefaultSizeProvider : SingletonFactory<Int?> {
        private val defaultSize: Int
            get() = DpUtil.dp2px(Utils.getApp(), 72f)

        override fun invoke(): Int? {
            return defaultSize
        }
    }

    /**
     * Icon size for shortcuts whose icon is a local file.
     */
    private class ShortIconWidthProvider(private val context: Context?) :
        SingletonFactory<Int?> {
        private val iconWidth: Int
            get() = context!!.resources.getDimensionPixelSize(R.dimen.short_app_icon_width)

        override fun invoke(): Int? {
            return iconWidth
        }
    }

    /**
     * 14 sp in pixels, the corner radius of each shortcut background.
     */
    private object ShortcutBgRadiusProvider : SingletonFactory<Int?> {
        private val radius: Int
            get() = SpUtil.sp2px(14f)

        override fun invoke(): Int? {
            return radius
        }
    }

    /**
     * Corner radius of the main background image.
     */
    private class RadiusProvider(private val context: Context?) :
        SingletonFactory<Int?> {
        private val radius: Int
            get() = context!!.resources
                .getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)

        override fun invoke(): Int? {
            return radius
        }
    }

    /**
     * Icon size for shortcuts whose icon URL is not a local file; it is private, so subclasses
     * cannot change it.
     */
    private class NoAdapterIconWidthProvider(private val context: Context?) :
        SingletonFactory<Int?> {
        private val iconWidth: Int
            get() = context!!.resources.getDimensionPixelSize(R.dimen.no_adapter_short_app_icon_width)

        override fun invoke(): Int? {
            return iconWidth
        }
    }
}
