package unnamed

import android.content.Context
import com.bumptech.glide.RequestManager

/** The app's image loading: Glide's own request manager. */
object ImageLoader {
    fun with(context: Context): RequestManager = com.bumptech.glide.Glide.with(context)
}

object Glide {
    fun with(context: Context): RequestManager = com.bumptech.glide.Glide.with(context)
}

typealias ImageOptions = com.bumptech.glide.request.RequestOptions

typealias CropTransform = com.bumptech.glide.load.resource.bitmap.CenterCrop

typealias RoundedCorners = com.bumptech.glide.load.resource.bitmap.RoundedCorners

typealias RoundCornerTransform = com.bumptech.glide.load.resource.bitmap.RoundedCorners

object Dimens {
    /** This many dp in pixels. */
    fun dp(value: Float): Int = DimensionUtils.dpToPx(com.blankj.utilcode.util.Utils.getApp(), value)
}
