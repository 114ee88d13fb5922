package com.calderio.balalaper.widget.provider

/** What a holder renders: its config JSON (tag), whether it is live, and the placed widget. */
data class WidgetConfig(
    val tag: String,
    val enabled: Boolean,
    val visible: Boolean? = null,
    val widgetId: Int? = null,
    val type: WidgetType = WidgetType.LITTE,
)
