/*
 * Adapts the confirm dialog to a DialogListener. Confirm and cancel go through the dialog's
 * callback, and every dismissal, whatever its cause, reaches onDismiss.
 */
package com.wk.wallpaper.realpage.dialog

import android.app.Activity
import com.quavafen.wallpaper.dialog.FakeConfirmDialog
import unnamed.DialogListener

/** The confirm dialog of a scene, told its answers through a DialogListener; it may be made undismissible. */
class NormalDialog(activity: Activity, scene: String) : FakeConfirmDialog(activity, scene) {
    /**
     * Back-press cancel and outside-touch cancel both follow this one flag.
     */
    fun setDismissible(dismissible: Boolean) {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
    }

    fun setListener(listener: DialogListener) {
        setCallback(object : Callback {
            override fun onConfirm() = listener.onConfirm()

            override fun onCancel() = listener.onCancel()
        })
        setOnDismissListener { listener.onDismiss() }
    }
}
