package com.privacy.toolprivacydialog.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.wk.wallpaper.R
import unnamed.PrivacyDialogHelper

/**
 * Stand-in for the privacy dialog library's base (not served): shows the app name from its
 * arguments with agree and disagree buttons that reach the callback.
 */
abstract class AbstractPrivacyDialog<T : AbstractPrivacyDialog<T>> : DialogFragment() {
    private var callback: PrivacyDialogHelper.PrivacyDialogCallback? = null

    fun setCallback(callback: PrivacyDialogHelper.PrivacyDialogCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.privacy_dialog, container, false)
        view.findViewById<TextView>(R.id.privacy_app_name).text = arguments?.getString(PrivacyDialogHelper.APP_NAME_KEY)
        view.findViewById<View>(R.id.privacy_agree).setOnClickListener {
            dismiss()
            callback?.onAgree()
        }
        view.findViewById<View>(R.id.privacy_disagree).setOnClickListener {
            dismiss()
            callback?.onDisagree()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        callback?.onShow()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }
}
