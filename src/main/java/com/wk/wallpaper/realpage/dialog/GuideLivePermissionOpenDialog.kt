package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Explains why the live wallpaper needs the storage permission, with a button that opens the setting. */
class GuideLivePermissionOpenDialog(activity: Activity) : Dialog(activity) {
    val openButton = Button(activity).apply { text = "去开启" }
    private var onOpen: (() -> Unit)? = null

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(activity).apply { text = "设置动态壁纸需要开启存储权限" })
            addView(openButton)
        })
        openButton.setOnClickListener { onOpen?.invoke(); dismiss() }
    }

    fun setListener(listener: () -> Unit): GuideLivePermissionOpenDialog {
        onOpen = listener
        return this
    }
}
