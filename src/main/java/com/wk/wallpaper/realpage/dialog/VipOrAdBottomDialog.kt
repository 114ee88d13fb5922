/*
 * Builds a dialog in code with a title, a subtitle, a hint that stays hidden until set, and three
 * buttons. Each button first dismisses the dialog and then tells the listener, so the listener's
 * code runs with the dialog already gone. With no listener set, a tap only dismisses. setListener
 * may come after construction, since the clicks read the field when tapped.
 */
package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.DialogListener

/**
 * Offers a locked item at the bottom of the screen: watch a reward ad (confirm), become a member
 * (dismiss, which leaves for the membership page), or close it (cancel).
 */
class VipOrAdBottomDialog(activity: Activity, title: String) : Dialog(activity) {
    val titleView = TextView(activity).apply { textSize = 18f; text = title }
    val subtitleView = TextView(activity)
    /**
     * The hint takes no space until setHint makes it visible, and nothing here hides it again.
     */
    val hintView = TextView(activity).apply { visibility = android.view.View.GONE }
    val adButton = Button(activity).apply { text = "看视频解锁" }
    val vipButton = Button(activity).apply { text = "开通会员" }
    val closeButton = Button(activity).apply { text = "关闭" }
    private var listener: DialogListener? = null

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(titleView)
            addView(subtitleView)
            addView(hintView)
            addView(adButton)
            addView(vipButton)
            addView(closeButton)
        })
        // Pins the dialog's window to the bottom of the screen.
        window?.setGravity(Gravity.BOTTOM)
        adButton.setOnClickListener { dismiss(); listener?.onConfirm() }
        vipButton.setOnClickListener { dismiss(); listener?.onDismiss() }
        closeButton.setOnClickListener { dismiss(); listener?.onCancel() }
    }

    fun setSubtitle(subtitle: String) {
        subtitleView.text = subtitle
    }

    fun setHint(hint: String) {
        hintView.text = hint
        hintView.visibility = android.view.View.VISIBLE
    }

    fun setListener(listener: DialogListener) {
        this.listener = listener
    }
}
