package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.DialogListener

/** A plain question for a scene: an optional icon, title, text, and the confirm and cancel answers. */
class NormalDialog(activity: Activity, val scene: String) : Dialog(activity) {
    val iconView = ImageView(activity).apply { visibility = android.view.View.GONE }
    val titleView = TextView(activity).apply { textSize = 18f }
    val contentView = TextView(activity)
    val confirmButton = Button(activity).apply { text = "确定" }
    val cancelButton = Button(activity).apply { text = "取消" }
    private var listener: DialogListener? = null

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(iconView)
            addView(titleView)
            addView(contentView)
            addView(confirmButton)
            addView(cancelButton)
        })
        confirmButton.setOnClickListener { listener?.onConfirm(); dismiss() }
        cancelButton.setOnClickListener { listener?.onCancel(); dismiss() }
        setOnDismissListener { listener?.onDismiss() }
    }

    fun setIcon(resId: Int) {
        iconView.setImageResource(resId)
        iconView.visibility = android.view.View.VISIBLE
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

    fun setDismissible(dismissible: Boolean) {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
    }

    fun setListener(listener: DialogListener) {
        this.listener = listener
    }
}
