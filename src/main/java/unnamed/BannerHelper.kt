package unnamed

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.wk.wallpaper.databinding.FragmentLazyHomeInnerBinding

/** Shows the home page's top banner: a plain placeholder, as the ad services are not rebuilt. */
class BannerHelper {
    fun bindBanner(binding: FragmentLazyHomeInnerBinding) {
        val banner = TextView(binding.root.context).apply {
            text = "广告"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
            setTextColor(Color.DKGRAY)
        }
        binding.topBannerLayout.removeAllViews()
        binding.topBannerLayout.addView(banner)
    }
}
