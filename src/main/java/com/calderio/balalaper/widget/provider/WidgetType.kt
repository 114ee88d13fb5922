package com.calderio.balalaper.widget.provider

/** The widget sizes: small (LITTE), medium and large. */
enum class WidgetType {
    LITTE, MEDIUM, LARGE
}
