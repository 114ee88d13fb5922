/*
 * Fills UnityPreviewActivity's autowired fields from the intent that launched it: inject casts its
 * target, then reads two int extras into initialPosition and styleType, keeping each field's
 * current value when its extra is absent.
 */
package com.wk.wallpaper.realpage.wallpaper4d.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.StringDecoder

class `UnityPreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives anything other than a
        // UnityPreviewActivity.
        val activity = `object` as UnityPreviewActivity
        activity.initialPosition = activity.intent.getIntExtra(StringDecoder.decode(""), activity.initialPosition)
        activity.styleType = activity.intent.getIntExtra(StringDecoder.decode(""), activity.styleType)
    }
}
