/*
 * Builds a plain dialog in code, with a message above one button. A tap on the button runs
 * whichever open listener was set last, and does nothing if none was set.
 */
package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Explains why the app needs to draw over other apps, with a button that opens the setting. */
open class GuidePermissionOpenDialog(activity: Activity, message: String = "设置锁屏壁纸需要开启悬浮窗权限") : Dialog(activity) {
    val openButton = Button(activity).apply { text = "去开启" }
    private var onOpen: (() -> Unit)? = null

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(activity).apply { text = message })
            addView(openButton)
        })
        // The click reads onOpen when tapped, so a listener set after construction still takes
        // effect.
        openButton.setOnClickListener { onOpen?.invoke() }
    }

    fun setOnOpenListener(listener: () -> Unit): GuidePermissionOpenDialog {
        onOpen = listener
        return this
    }
}
