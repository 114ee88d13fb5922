package com.calderio.balalaper.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.calderio.balalaper.widget.PaperWidgetRenderManager
import com.calderio.balalaper.widget.presister.WidgetBindingManager
import com.calderio.balalaper.widget.presister.WidgetDataStore
import unnamed.JsonHelper

/** The small widget; the other eight providers are the same widget in other sizes and slots. */
open class PaperAppWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        PaperWidgetRenderManager.start()
        for (appWidgetId in appWidgetIds) {
            val binding = WidgetDataStore.getAllBindings()
                .mapNotNull { JsonHelper.fromTrimmedJsonToClass(it, WidgetBindingManager::class.java) }
                .firstOrNull { it.getId() == appWidgetId.toString() } ?: continue
            WidgetProvider.update(context, appWidgetManager, appWidgetId, binding, fromRender = true)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            WidgetDataStore.removeWidgetData(appWidgetId.toString())
            PaperWidgetRenderManager.removeWidget(appWidgetId.toString())
        }
    }
}

class PaperAppWidgetMediumProvider : PaperAppWidgetProvider()
class PaperAppWidgetLargeProvider : PaperAppWidgetProvider()
class PaperAppWidgetProvider2 : PaperAppWidgetProvider()
class PaperAppWidgetMediumProvider2 : PaperAppWidgetProvider()
class PaperAppWidgetLargeProvider2 : PaperAppWidgetProvider()
class PaperAppWidgetProvider3 : PaperAppWidgetProvider()
class PaperAppWidgetMediumProvider3 : PaperAppWidgetProvider()
class PaperAppWidgetLargeProvider3 : PaperAppWidgetProvider()
