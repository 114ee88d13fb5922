package com.wallpaper.balalaper.widget.image

typealias WidgetImageLoader = com.calderio.balalaper.widget.image.WidgetImageLoader
