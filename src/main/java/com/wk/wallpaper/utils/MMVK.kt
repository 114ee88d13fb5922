/*
 * Keeps boolean flags in a private shared preferences file. Keys never set read as false, and
 * writes are applied asynchronously.
 */
package com.wk.wallpaper.utils

import android.content.Context
import com.blankj.utilcode.util.Utils

/** A small key-value store of flags. */
object MMVK {
    private fun store() = Utils.getApp().getSharedPreferences("mmvk", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        store().edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = store().getBoolean(key, false)
}
