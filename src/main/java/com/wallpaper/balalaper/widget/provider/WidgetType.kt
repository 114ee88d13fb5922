package com.wallpaper.balalaper.widget.provider

typealias WidgetType = com.calderio.balalaper.widget.provider.WidgetType
