package com.cf.unity3dwallpaper

import android.content.Context

/** Drives the Unity wallpaper scenes: the scene loaded last, or the empty one. */
class UnityWallpaperManager private constructor() {
    var context: Context? = null
        private set
    var currentScene: String = EMPTY_SCENE
        private set

    fun init(context: Context) {
        this.context = context
    }

    fun loadScene(sceneName: String) {
        currentScene = sceneName
    }

    fun loadEmptyScene() {
        currentScene = EMPTY_SCENE
    }

    companion object {
        const val EMPTY_SCENE = ""
        private val INSTANCE = UnityWallpaperManager()

        @JvmStatic
        fun getInstance(): UnityWallpaperManager = INSTANCE
    }
}
