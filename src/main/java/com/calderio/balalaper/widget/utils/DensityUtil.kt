package com.calderio.balalaper.widget.utils

import com.blankj.utilcode.util.Utils
import unnamed.DimensionUtils

object DensityUtil {
    fun dp2px(dp: Float): Int = DimensionUtils.dpToPx(Utils.getApp(), dp)
}
