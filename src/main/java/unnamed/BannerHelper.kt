/*
 * Each call to bindBanner builds a new ad handler whose reporter targets the binding's top banner
 * layout, registers a listener that calls o0OoO0o0 once loaded, keeps it in place of the previous
 * one and calls ooOOoo0O on it.
 */
package unnamed

import android.app.Activity
import com.wk.wallpaper.databinding.FragmentLazyHomeInnerBinding
import com.xiang.yun.common.base.common.ad.XYAdRequest
import com.xiang.yun.major.adcore.core.XYAdHandler

/** Loads the home page's top banner ad through the ad SDK and shows it in the banner layout once loaded. */
class BannerHelper {
    private var handler: XYAdHandler? = null

    fun bindBanner(binding: FragmentLazyHomeInnerBinding) {
        // The binding's root context must be an Activity, or this cast throws.
        val activity = binding.root.context as Activity
        // oooOo000 runs on the handler kept from the previous call, before the new one replaces
        // it.
        handler?.oooOo000()
        val adHandler = XYAdHandler(activity, XYAdRequest(""), AdReporter().apply { setAdContainer(binding.topBannerLayout) })
        adHandler.oOO0oO0o(object : AdEventListener {
            override fun onAdLoaded() {
                adHandler.o0OoO0o0(activity)
            }
        })
        handler = adHandler
        adHandler.ooOOoo0O()
    }
}
