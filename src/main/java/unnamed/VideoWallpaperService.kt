/*
 * setVideo stores a video address in private preferences. Each time the wallpaper surface is
 * created, the engine reads that address and builds a muted, looping MediaPlayer on the surface.
 * Visibility changes pause and resume it, and surface destruction releases it. A new address
 * therefore takes effect only with the next surface.
 */
package unnamed

import android.content.Context
import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder

/** The live wallpaper that plays the video set last, muted and looping, with Android's MediaPlayer. */
class VideoWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoEngine()

    private inner class VideoEngine : Engine() {
        private var player: MediaPlayer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // With no stored address no player is made, and the later callbacks find player null.
            val video = getVideo(this@VideoWallpaperService) ?: return
            player = MediaPlayer().apply {
                setSurface(holder.surface)
                setDataSource(video)
                isLooping = true
                setVolume(0f, 0f)
                setOnPreparedListener { it.start() }
                // Preparing happens off the calling thread; playback begins in the prepared
                // listener.
                prepareAsync()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.let { if (visible) it.start() else it.pause() }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }

    companion object {
        private const val KEY = "live_wallpaper_video"

        fun setVideo(context: Context, url: String) {
            context.getSharedPreferences("live_wallpaper", Context.MODE_PRIVATE).edit().putString(KEY, url).apply()
        }

        fun getVideo(context: Context): String? =
            context.getSharedPreferences("live_wallpaper", Context.MODE_PRIVATE).getString(KEY, null)
    }
}
