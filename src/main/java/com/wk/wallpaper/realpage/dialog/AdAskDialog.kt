/*
 * A dialog asking whether to watch an ad, built in code as a vertical stack of title, special
 * text, hint and two buttons. setup fills the texts and records the wallpaper type; setListener
 * routes both buttons and any dismissal to a DialogListener.
 */
package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.DialogListener

/** Asks whether to watch an ad for a wallpaper: its title, text and the two answers. */
class AdAskDialog(activity: Activity, val scene: String, hint: String) : Dialog(activity) {
    val titleView = TextView(activity).apply { textSize = 18f }
    val specialView = TextView(activity)
    val hintView = TextView(activity).apply { text = hint }
    val confirmButton = Button(activity)
    val cancelButton = Button(activity)
    /**
     * Readable outside but set only through setup; 0 until then.
     */
    var type = 0
        private set

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(titleView)
            addView(specialView)
            addView(hintView)
            addView(confirmButton)
            addView(cancelButton)
        })
        // Until setListener is called, both buttons just close the dialog.
        confirmButton.setOnClickListener { dismiss() }
        cancelButton.setOnClickListener { dismiss() }
    }

    fun setListener(listener: DialogListener) {
        // Each callback runs before dismiss, so a tap gives onConfirm or onCancel, then onDismiss;
        // a back press gives onDismiss alone.
        confirmButton.setOnClickListener { listener.onConfirm(); dismiss() }
        cancelButton.setOnClickListener { listener.onCancel(); dismiss() }
        setOnDismissListener { listener.onDismiss() }
    }

    /** type 2 is a still wallpaper, 1 a video one. */
    fun setup(type: Int, confirmText: String, cancelText: String, topTitle: String, specialText: String) {
        // Only sets fields and texts, so it must be called before show or the dialog appears with
        // blank title and buttons.
        this.type = type
        confirmButton.text = confirmText
        cancelButton.text = cancelText
        titleView.text = topTitle
        specialView.text = specialText
    }
}
