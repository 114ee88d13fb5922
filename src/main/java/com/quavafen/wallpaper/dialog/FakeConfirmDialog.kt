package com.quavafen.wallpaper.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A confirm dialog: icon, title, content, and a cancel and a confirm button. */
open class FakeConfirmDialog(activity: Activity, val tag: String) : Dialog(activity) {

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    val iconView = ImageView(activity)
    val titleView = TextView(activity).apply { textSize = 18f; gravity = Gravity.CENTER }
    val contentView = TextView(activity).apply { gravity = Gravity.CENTER }
    val cancelButton = Button(activity).apply { text = "取消" }
    val confirmButton = Button(activity).apply { text = "确定" }
    private var callback: Callback? = null

    init {
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(iconView)
            addView(titleView)
            addView(contentView)
            addView(LinearLayout(activity).apply {
                addView(cancelButton)
                addView(confirmButton)
            })
        }
        setContentView(root)
        cancelButton.setOnClickListener {
            dismiss()
            callback?.onCancel()
        }
        confirmButton.setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setContent(content: String) {
        contentView.text = content
    }

    fun setConfirmText(text: String) {
        confirmButton.text = text
    }

    fun setIcon(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
