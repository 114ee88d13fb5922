package com.blizzard.tool.base.ext

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View

/** A rounded background from a left-to-right gradient with a stroke; sizes in dp. */
fun View.applyBackgroundStyle(startColor: String, endColor: String, strokeColor: String, strokeWidthDp: String, radiusDp: String) {
    val dp = { value: String -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics) }
    background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))).apply {
        cornerRadius = dp(radiusDp)
        setStroke(dp(strokeWidthDp).toInt(), Color.parseColor(strokeColor))
    }
}
