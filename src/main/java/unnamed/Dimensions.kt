/*
 * dp conversions use a context's display metrics, and Dimens uses the app's context, while sp
 * conversion uses the system's metrics. Every result truncates toward zero: 1.5 dp at density 1.5
 * gives 2, and 1 dp at density 1.5 gives 1.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** dp to pixels by the context's display. */
object DimensionUtils {
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}

object Dimens {
    /** This many dp in pixels. */
    fun dp(value: Float): Int = DimensionUtils.dpToPx(com.blankj.utilcode.util.Utils.getApp(), value)
}

object DpUtil {
    fun dp2px(context: Context, dp: Float): Int = DimensionUtils.dpToPx(context, dp)
}

/** sp to pixels by the system's display and font scale. */
object SpUtil {
    fun sp2px(sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()
}
