package com.calderio.balalaper.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import com.calderio.balalaper.widget.PaperWidgetRenderManager
import com.calderio.balalaper.widget.presister.WidgetBindingManager
import com.calderio.balalaper.widget.widgets.WidgetViewHolder
import com.calderio.balalaper.widget.widgets.calendar.CalendarSmallType10Holder
import com.calderio.balalaper.widget.widgets.calendar.CalendarSmallType11Holder
import com.calderio.balalaper.widget.widgets.data.WidgetLocalConfig
import com.calderio.balalaper.widget.widgets.gallery.LargeGalleryHolder
import com.calderio.balalaper.widget.widgets.gallery.SmallGalleryType4Holder
import com.calderio.balalaper.widget.widgets.shortcut.LargeShortcut8Holder
import unnamed.CornerRadiusShortcutHolder
import unnamed.JsonHelper

/** Renders a placed widget from its binding through the holder its stored type names. */
object WidgetProvider {

    /** The holders by the "type" of the stored widget data. */
    private val holders: Map<String, (Context, String) -> WidgetViewHolder> = mapOf(
        "calendar_type10" to ::CalendarSmallType10Holder,
        "calendar_type11" to ::CalendarSmallType11Holder,
        "gallery_type4" to ::SmallGalleryType4Holder,
        "gallery_large" to ::LargeGalleryHolder,
        "shortcut_type0" to ::CornerRadiusShortcutHolder,
        "shortcut_large8" to ::LargeShortcut8Holder,
    )

    fun parseSize(size: String): WidgetType? = when (size) {
        WidgetLocalConfig.SIZE_SMALL -> WidgetType.LITTE
        WidgetLocalConfig.SIZE_MEDIUM -> WidgetType.MEDIUM
        WidgetLocalConfig.SIZE_LARGE -> WidgetType.LARGE
        else -> null
    }

    /**
     * Renders the widget and hands its RemoteViews to the AppWidgetManager. A first render (not
     * from the render loop) also schedules the widget at the interval its holder asks for.
     */
    fun update(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int, binding: WidgetBindingManager, fromRender: Boolean) {
        val config = binding.localConfig() ?: return
        val holder = holders[config.type]?.invoke(context, config.type!!) ?: return
        val tag = JsonHelper.toJson(config.data ?: HashMap<String, Any>()) ?: return
        val type = WidgetLocalConfig.SizeTypeMapper().toWidgetType(config.size ?: "")
        holder.updateWidget(WidgetConfig(tag, true, true, widgetId, type)) { _, intervalMillis, views ->
            if (views != null) {
                appWidgetManager.updateAppWidget(widgetId, views)
            }
            if (!fromRender) {
                PaperWidgetRenderManager.schedule(widgetId.toString(), intervalMillis, binding)
            }
        }
    }
}
