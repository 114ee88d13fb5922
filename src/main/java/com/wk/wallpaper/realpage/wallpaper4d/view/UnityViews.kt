/*
 * The player view is handed to a page through setPlayerView, which puts it beneath the page's
 * other children. Every setter that changes the player, the item or a file calls refresh. refresh
 * does nothing until both a player view and an item are present, so either may be set first. A
 * long press starts a preview, which ends on the next finger-up or cancel, and each change is
 * passed to the preview callback.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.unity3d.player.UnityPlayer
import com.xm.interaction.model.Wp3DItemData
import java.io.File

/** The one Unity player of the preview page; the selected page carries it. */
class UnityPlayerView(context: Context) : FrameLayout(context) {
    val player = UnityPlayer(context)
    @JvmField var mSurfaceTexture: SurfaceTexture? = null

    init {
        addView(player, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

/**
 * One 4D item's page: it holds the player view while selected, plays its item's scene and keeps
 * the background and emoji images picked for it. Holding it previews the scene.
 */
open class BaseUnityContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var playerView: UnityPlayerView? = null
        private set
    var item: Wp3DItemData? = null
        private set
    var backgroundFile: File? = null
        private set
    var emojiFile1: File? = null
        private set
    var emojiFile2: File? = null
        private set
    private var previewCallback: ((Boolean) -> Unit)? = null
    private var previewing = false

    init {
        setOnLongClickListener {
            setPreviewing(true)
            true
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A preview ends on up or cancel before the event is passed on, so children still see the
        // release.
        if (previewing && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            setPreviewing(false)
        }
        return super.dispatchTouchEvent(event)
    }

    fun setPreviewCallback(callback: (Boolean) -> Unit) {
        previewCallback = callback
    }

    /** Previewing the scene while held, or not; the page stops scrolling while it does. */
    fun setPreviewing(previewing: Boolean) {
        this.previewing = previewing
        previewCallback?.invoke(previewing)
    }

    fun setPlayerView(view: UnityPlayerView) {
        playerView = view
        // Index 0 keeps the player behind whatever the page already shows.
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refresh()
    }

    fun bindItem(item: Wp3DItemData) {
        this.item = item
        refresh()
    }

    fun isPlayable(): Boolean = playerView != null && item != null

    fun getUnityConfig(): String = item?.unity_config ?: ""

    fun getSceneName(): String = item?.scene_name ?: ""

    /** Plays the item's scene with its config in the player. */
    fun refresh() {
        val player = playerView ?: return
        val scene = item ?: return
        // The scene is loaded both in this view's player and in the wallpaper manager, under the
        // same scene name.
        player.player.loadScene(scene.scene_name, scene.unity_config)
        UnityWallpaperManager.getInstance().loadScene(scene.scene_name)
    }

    fun setBackgroundFile(file: File) {
        backgroundFile = file
        refresh()
    }

    fun setEmojiFile1(file: File) {
        emojiFile1 = file
        refresh()
    }

    fun setEmojiFile2(file: File) {
        emojiFile2 = file
        refresh()
    }
}
