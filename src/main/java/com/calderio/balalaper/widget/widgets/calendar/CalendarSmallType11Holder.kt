/*
 * Draws a small calendar widget as a bitmap, in the same way as the type-10 holder. The JSON
 * config sets the font colour and typeface fields, the background and border images load, and then
 * renderCalendarDate fills the texts before the view is rendered into RemoteViews. The texts are
 * the month name, week-day name, day of month, day-of-year and week-of-year counters, and the
 * lunar month and day. If the lunar conversion fails, the method returns early and the lunar text
 * is left unbound.
 */
package com.calderio.balalaper.widget.widgets.calendar

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.cf.balalaper.widget.image.WidgetImageLoader
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.calderio.balalaper.widget.widgets.calendar.data.WidgetAttrs
import com.wk.theme.R

import java.text.ParseException
import java.util.Calendar
import java.util.Date

import unnamed.BitmapLoader
import unnamed.BitmapRenderer
import unnamed.CalendarNames
import unnamed.FontLoader
import unnamed.JsonHelper
import unnamed.LunarCalendar
import unnamed.WidgetCallback

open class CalendarSmallType11Holder(context: Context, tag: String) : WidgetViewHolder(context, tag) {

    companion object {
        private const val UPDATE_INTERVAL_MS = 60 * 1000L
    }

    /**
     * Indexed by the zero-based Calendar.MONTH, so the array needs twelve names starting with
     * January.
     */
    open val monthNames = CalendarNames.monthNames()

    /**
     * Indexed by DAY_OF_WEEK minus one, where Sunday is 1, so index 0 must be Sunday and seven
     * entries are needed.
     */
    open val weekDayNames = CalendarNames.weekDayNames()

    /**
     * Rounds the background loader and the corner radius applied to iv_bg.
     */
    open val radius = context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)

    open var backgroundColor: Int? = null
    open var typeface: Typeface = Typeface.DEFAULT

    open fun getUpdateIntervalMs(): Long  = UPDATE_INTERVAL_MS

    open fun width(): Int  = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)

    open fun height(): Int  = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_height)

    open fun getLayoutId(): Int = R.layout.calendar_small_type11

    override fun requestWidgetData(
        config: String?, callback: WidgetCallback<Int, Long, RemoteViews>
    ) {

        val view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        val widgetAttrs = JsonHelper.fromTrimmedJsonToClass(config, WidgetAttrs::class.java)
        bindWidgetAttrs(widgetAttrs, view) {
            val rv = RemoteViews(context.packageName, R.layout.cf_wallpaper_common_widget_bitmap_container)
            val bitmap = BitmapRenderer.renderBitmap(width(), height(), view, renderOptions())
            bitmap?.let { rv.setImageViewBitmap(R.id.iv_widget, it) }
            callback.invoke(R.id.widget_root, getUpdateIntervalMs(), rv)
        }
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
        // A null config stops here, so the render block and the caller's callback never run.
        widgetAttrs ?: return

        backgroundColor = widgetAttrs.fontColorOrNull
        typeface = FontLoader.loadTypeface(context, widgetAttrs.fontFamilyPath)

        val backgroundLoader = WidgetImageLoader(widgetAttrs.background, width(), height(), radius)
        val frameLoader = WidgetImageLoader(widgetAttrs.borderImage, width(), height())

        // Results are read back by the same background and borderImage values that keyed the
        // loaders.
        BitmapLoader.loadBitmaps(context, arrayListOf(
            backgroundLoader, frameLoader
        )) { results ->
            setImageWithCornerRadius(view.findViewById<ImageView>(R.id.iv_bg), results[widgetAttrs.background], widgetAttrs.bgColor, radius.toFloat())
            bindImage(view.findViewById<ImageView>(R.id.iv_frame), results[widgetAttrs.borderImage])
            renderCalendarDate(view)
            callback()
        }
    }



    /**
     * 渲染日历日期
     * @param view 小部件视图
     */
    open fun renderCalendarDate(view: View) {
        val calendar = Calendar.getInstance()
        // DAY_OF_YEAR is 1-based, so the 32nd day of the year shows as 第32天.
        val currentDayOfYear = calendar[Calendar.DAY_OF_YEAR]
        // WEEK_OF_YEAR follows the default locale's first day of the week and its minimal days in
        // the first week.
        val currentWeekOfYear = calendar[Calendar.WEEK_OF_YEAR]
        val currentMonth = calendar[Calendar.MONTH]
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val currentWeek = calendar[Calendar.DAY_OF_WEEK]
        
        // 星期几从1开始，数组从0开始，所以需要减1
        val weekDayIndex = currentWeek - 1
        
        bindText(view.findViewById(R.id.month), monthNames[currentMonth], backgroundColor, typeface)
        bindText(view.findViewById(R.id.week_Day), weekDayNames[weekDayIndex], backgroundColor, typeface)
        bindText(view.findViewById(R.id.today), currentDay.toString(), backgroundColor, typeface)
        bindText(view.findViewById(R.id.day_of_year), "第${currentDayOfYear}天", backgroundColor, typeface)
        bindText(view.findViewById(R.id.week_of_year), "第${currentWeekOfYear}周", backgroundColor, typeface)

        // A ParseException from the conversion is caught, its stack trace is printed, and lunar
        // becomes null: the lunar text is then left as it is.
        val lunar: LunarCalendar.LunarDate? = try {
            // This reads the current time again through Date() rather than reusing the calendar
            // snapshot above.
            LunarCalendar.fromDate(Date())
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
        if (lunar == null) {
            return
        }
        // Month and day are shown as plain numbers; for example, month 8 and day 15 give the text
        // 8月15.
        val lunarMonth = lunar.month.toString()
        val lunarDay = lunar.day.toString()
        bindText(view.findViewById(R.id.lunar_calendar), "${lunarMonth}月${lunarDay}", backgroundColor, typeface)
    }
}
