package com.cf.balalaper.widget.image

typealias WidgetImageLoader = com.calderio.balalaper.widget.p393a.WidgetImageLoader
