/*
 * Draws a small calendar widget as a bitmap. requestWidgetData inflates the layout and parses the
 * JSON config into WidgetAttrs. bindWidgetAttrs then stores the font colour and typeface in
 * fields, loads the background and border images, and fills the date texts through
 * renderCalendarDate. Its completion block renders the view into a bitmap inside RemoteViews and
 * hands that to the callback. backgroundColor and typeface must be set before renderCalendarDate
 * and renderWeekDay read them, and a config that parses to null means the callback is never
 * invoked.
 */
package com.calderio.balalaper.widget.widgets.calendar

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.cf.balalaper.widget.image.WidgetImageLoader
import com.calderio.balalaper.widget.utils.HollowTextView
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.calderio.balalaper.widget.widgets.calendar.data.WidgetAttrs
import com.wk.theme.R

import java.util.Calendar

import unnamed.BitmapLoader
import unnamed.BitmapRenderer
import unnamed.CalendarNames
import unnamed.DateFormatter
import unnamed.FontLoader
import unnamed.JsonHelper
import unnamed.LunarFormatter
import unnamed.WidgetCallback

open class CalendarSmallType10Holder(context: Context, tag: String) : WidgetViewHolder(context, tag) {

    companion object {
        /**
         * 60 * 1000 = 60,000 ms, which is one minute; getUpdateIntervalMs passes it to the
         * callback.
         */
        private const val UPDATE_INTERVAL_MS = 60 * 1000L
    }

    private val dayNames = CalendarNames.weekDayNames()

    open val radius = context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)

    /**
     * Despite its name, this field holds the config's font colour (fontColorOrNull). It is the
     * colour argument of bindText and the hollow background of the week-day view, and it stays
     * null until bindWidgetAttrs runs or when the config gives no colour.
     */
    open var backgroundColor: Int? = null
    open var typeface: Typeface = Typeface.DEFAULT

    open fun getUpdateIntervalMs(): Long  = UPDATE_INTERVAL_MS

    /**
     * width() and height() size both image loaders and the rendered bitmap, so an override changes
     * all three together.
     */
    open fun width(): Int = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)

    open fun height(): Int = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_height)

    open fun getLayoutId(): Int = R.layout.calendar_small_type10

    override fun requestWidgetData(
        config: String?, callback: WidgetCallback<Int, Long, RemoteViews>
    ) {

        // The view has no parent and is only drawn into a bitmap.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        // A null or unparsable config ends at the early return in bindWidgetAttrs.
        val widgetAttrs = JsonHelper.fromTrimmedJsonToClass(config, WidgetAttrs::class.java)
        // This block runs only after the images are bound and renderCalendarDate has filled the
        // texts.
        bindWidgetAttrs(widgetAttrs, view) {
            val rv = RemoteViews(context.packageName, R.layout.cf_wallpaper_common_widget_bitmap_container)
            val bitmap = BitmapRenderer.renderBitmap(width(), height(), view, renderOptions()
            )
            // When renderBitmap returns null, the RemoteViews is still delivered, just without an
            // image.
            bitmap?.let { rv.setImageViewBitmap(R.id.iv_widget, it) }
            callback.invoke(R.id.widget_root, getUpdateIntervalMs(), rv)
        }
    }

    open fun getDateText():String {
        return DateFormatter.formatDate("yyyy.MM.dd")
    }

    /**
     * 绑定小部件属性到视图
     * @param widgetAttrs 小部件属性
     * @param view 小部件视图
     * @param callback 完成回调
     */
    private inline fun bindWidgetAttrs(
        widgetAttrs: WidgetAttrs?, view: View, crossinline callback: () -> Unit
    ) {
        // A null config returns here, so no image loads, no text binds and the caller's block
        // never runs.
        widgetAttrs ?: return

        backgroundColor = widgetAttrs.fontColorOrNull
        typeface = FontLoader.loadTypeface(context, widgetAttrs.fontFamilyPath)

        // Only the background loader gets the corner radius; the border image loads at full size
        // without it.
        val backgroundLoader = WidgetImageLoader(widgetAttrs.background, width(), height(), radius)
        val frameLoader = WidgetImageLoader(widgetAttrs.borderImage, width(), height())

        BitmapLoader.loadBitmaps(context, arrayListOf(
            backgroundLoader, frameLoader
        )) { results ->
            setImageWithCornerRadius(view.findViewById<ImageView>(R.id.iv_bg), results[widgetAttrs.background], widgetAttrs.bgColor, radius.toFloat())
            bindImage(view.findViewById<ImageView>(R.id.iv_frame), results[widgetAttrs.borderImage])
            renderCalendarDate(view)
            callback()
        }
    }

    open fun renderWeekDay(view: View) {
        val weekDayView: HollowTextView = view.findViewById(R.id.week_Day)
        backgroundColor?.let { weekDayView.setHollowBackgroundColor(it) }
        // The colour passed is null because this view takes backgroundColor as its hollow
        // background instead.
        bindText(weekDayView, DateFormatter.today().weekDay(), null, typeface)
    }

    /**
     * 渲染日历日期
     * @param view 小部件视图
     */
    open fun renderCalendarDate(view: View) {
        // The day of month and the lunar inputs come from this one snapshot, while the month line
        // and the week day come from DateFormatter.
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        bindText(view.findViewById(R.id.month), getDateText(), backgroundColor, typeface)
        renderWeekDay(view)
        bindText(view.findViewById(R.id.today), currentDay.toString(), backgroundColor, typeface)
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH counts from zero, so March (2) becomes 3 here before the lunar
        // conversion.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val lunarDate = LunarFormatter.formatLunarDate(year, month, day)
        bindText(view.findViewById(R.id.lunar_calendar), lunarDate, backgroundColor, typeface)
        // The tip view is bound with null text.
        bindText(view.findViewById(R.id.lunar_calendar_tip), null, backgroundColor, typeface)
    }
}
