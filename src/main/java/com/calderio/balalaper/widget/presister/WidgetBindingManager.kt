package com.calderio.balalaper.widget.presister

import com.calderio.balalaper.widget.widgets.data.WidgetLocalConfig
import unnamed.JsonHelper

/** One placed widget bound to its data: the widget id and the stored widget JSON. */
class WidgetBindingManager(private val id: String?, val data: String?) {

    fun getId(): String? = id

    /** The stored data as the widget's local config (type, size, name and holder data). */
    fun localConfig(): WidgetLocalConfig? = JsonHelper.fromTrimmedJsonToClass(data, WidgetLocalConfig::class.java)
}
