/*
 * Fills the autowired fields of LocalWallpaperActivity from its launch Intent when ARouter
 * injection runs. It reads the record from a serializable extra and displayMode from an int extra.
 */
package com.quavafen.wallpaper.localwp

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.wk.wallpaper.bean.WallPaperSourceBean
import unnamed.StringDecoder

class `LocalWallpaperActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LocalWallpaperActivity
        // The nullable cast leaves wallpaperRecord null when the extra is absent. The int read
        // falls back to the field's current value, so displayMode stays 1 by default.
        substitute.wallpaperRecord =
            substitute.intent.getSerializableExtra(StringDecoder.decode("")) as WallPaperSourceBean.RecordsBean?
        substitute.displayMode =
            substitute.intent.getIntExtra(StringDecoder.decode(""), substitute.displayMode)
    }
}
