package com.cf.unity3dwallpaper.service

import android.graphics.Color
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.cf.unity3dwallpaper.UnityWallpaperManager

/** The 4D live wallpaper: the Unity scene loaded last, drawn by the engine's stand-in as a plain placeholder. */
class Unity3DWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = object : Engine() {
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            UnityWallpaperManager.getInstance().init(applicationContext)
            val canvas = holder.lockCanvas() ?: return
            canvas.drawColor(Color.rgb(0x26, 0x32, 0x38))
            holder.unlockCanvasAndPost(canvas)
        }
    }
}
