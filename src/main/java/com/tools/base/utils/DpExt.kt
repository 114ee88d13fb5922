package com.tools.base.utils

import com.blankj.utilcode.util.Utils
import unnamed.DimensionUtils

/** This many dp in pixels. */
fun Int.dp2px(): Int = DimensionUtils.dpToPx(Utils.getApp(), toFloat())
