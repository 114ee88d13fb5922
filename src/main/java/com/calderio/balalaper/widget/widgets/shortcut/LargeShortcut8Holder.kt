/*
 * Large variant of the shortcut widget with fourteen slots, shortcut0 to shortcut13, on its own
 * layout. It only overrides sizes, ids and the layout; loading, binding and selection all run in
 * BaseShortcutHolder, which reads these overrides. Because widgetHeight returns the big-widget
 * dimension, the base scaleWidgetRoot gives the preview root the big size and 80% scale.
 */
package com.calderio.balalaper.widget.widgets.shortcut

import android.content.Context
import android.view.View
import com.calderio.balalaper.widget.utils.DensityUtil
import com.wk.theme.R
import unnamed.SingletonFactory

/**
 * The id arrays and view lists must match in length and order. Shortcut i binds to shortcut{i},
 * and selection index i+1 selects it, because index 0 is kept for the whole widget.
 */
open class LargeShortcut8Holder(context: Context?, tag: String?) :
    BaseShortcutHolder(context, tag) {
    private val bgWidthProvider: HeartBgWidthProvider
    private val bgRadiusProvider: HeartBgRadiusProvider
    private val iconWidthProvider: HeartIconWidthProvider

    init {
        bgWidthProvider = HeartBgWidthProvider(context)
        bgRadiusProvider = HeartBgRadiusProvider
        iconWidthProvider = HeartIconWidthProvider(context)
    }

    /**
     * Shortcut size used when a config width is 0; here it is the heart-shaped background width
     * instead of 72 dp.
     */
    override val defaultSize: Int
        get() = bgWidthProvider.invoke()!!

    override val shortIconWidth: Int
        get() = iconWidthProvider.invoke()!!

    /**
     * 桌面widget高度
     *
     * @return 桌面widget高度
     */
    override val widgetHeight: Int
        get() = context.resources
            .getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_height)

    /**
     * 桌面widget宽度
     *
     * @return 桌面widget宽度
     */
    override val widgetWidth: Int
        get() = context.resources
            .getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_width)
    /**
     * 20 dp in pixels, replacing the base 14 sp.
     */
    override val shortcutBgRadius: Int
        get() = bgRadiusProvider.invoke()!!
    /**
     * Fourteen entries. bindShortcut indexes this array by shortcut position, so a config may hold
     * at most fourteen shortcuts.
     */
    override val shortcutBgIds: Array<Int>
        get() {
            return arrayOf(
                R.id.shortcut0_bg, R.id.shortcut1_bg, R.id.shortcut2_bg,
                R.id.shortcut3_bg, R.id.shortcut4_bg, R.id.shortcut5_bg,
                R.id.shortcut6_bg, R.id.shortcut7_bg, R.id.shortcut8_bg,
                R.id.shortcut9_bg, R.id.shortcut10_bg, R.id.shortcut11_bg,
                R.id.shortcut12_bg, R.id.shortcut13_bg
            )
        }
    /**
     * Layout inflated into the RemoteViews; it must contain every id listed in this class.
     */
    override val layoutId: Int
        get() = R.layout.cf_wallpaper_shortcut_large_8

    /**
     * Position 0 is the widget root and positions 1 to 14 are shortcut0 to shortcut13, so clicking
     * shortcutN selects N+1. This list must stay aligned with findSelectBorders.
     */
    override fun findItemViews(rootView: View): MutableList<View?> {
        val views = mutableListOf<View?>()
        views.add(rootView.findViewById<View?>(R.id.widget_root))
        views.add(rootView.findViewById<View?>(R.id.shortcut0_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut1_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut2_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut3_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut4_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut5_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut6_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut7_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut8_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut9_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut10_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut11_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut12_item))
        views.add(rootView.findViewById<View?>(R.id.shortcut13_item))
        return views
    }

    /**
     * Target view of each shortcut's click intent, chosen by the shortcut's position in the
     * config.
     */
    override val itemIds: Array<Int>
        get() {
            return arrayOf(
                R.id.shortcut0_item, R.id.shortcut1_item, R.id.shortcut2_item,
                R.id.shortcut3_item, R.id.shortcut4_item, R.id.shortcut5_item,
                R.id.shortcut6_item, R.id.shortcut7_item, R.id.shortcut8_item,
                R.id.shortcut9_item, R.id.shortcut10_item, R.id.shortcut11_item,
                R.id.shortcut12_item, R.id.shortcut13_item
            )
        }
    /**
     * setShortcutBitmap writes each shortcut's icon into the entry at its position; hidden
     * shortcuts get null.
     */
    override val appIconIds: Array<Int>
        get() {
            return arrayOf(
                R.id.shortcut0_app_icon, R.id.shortcut1_app_icon, R.id.shortcut2_app_icon,
                R.id.shortcut3_app_icon, R.id.shortcut4_app_icon, R.id.shortcut5_app_icon,
                R.id.shortcut6_app_icon, R.id.shortcut7_app_icon, R.id.shortcut8_app_icon,
                R.id.shortcut9_app_icon, R.id.shortcut10_app_icon, R.id.shortcut11_app_icon,
                R.id.shortcut12_app_icon, R.id.shortcut13_app_icon
            )
        }

    /**
     * Follows the same order as findItemViews: the whole-widget border first, then one border per
     * slot.
     */
    override fun findSelectBorders(rootView: View): MutableList<View?> {
        val views = ArrayList<View?>()
        views.add(rootView.findViewById<View?>(R.id.widget_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut0_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut1_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut2_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut3_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut4_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut5_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut6_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut7_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut8_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut9_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut10_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut11_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut12_select_border))
        views.add(rootView.findViewById<View?>(R.id.shortcut13_select_border))
        return views
    }

    /**
     * Read from resources on every call; the context must be non-null or this throws.
     */
    private class HeartBgWidthProvider(private val context: Context?) :
        SingletonFactory<Int?> {
        private val bgWidth: Int
            get() = context!!.resources
                .getDimensionPixelOffset(R.dimen.heart_shaped_short_app_icon_bg_width)

        override fun invoke(): Int? {
            return bgWidth
        }
    }

    private class HeartIconWidthProvider(private val context: Context?) :
        SingletonFactory<Int?> {
        private val iconWidth: Int
            get() = context!!.resources
                .getDimensionPixelSize(R.dimen.heart_shaped_short_app_icon_width)

        override fun invoke(): Int? {
            return iconWidth
        }
    }

    /**
     * Recomputes 20 dp in pixels on each call.
     */
    private object HeartBgRadiusProvider : SingletonFactory<Int?> {
        private val radius: Int
            get() = DensityUtil.dp2px(20f)

        override fun invoke(): Int? {
            return radius
        }
    }
}
