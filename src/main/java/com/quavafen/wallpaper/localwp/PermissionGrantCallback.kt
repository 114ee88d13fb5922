/*
 * Receives the outcome of the permission request started by LocalWallpaperFragment. Each branch
 * records a preference, hands control back to the fragment and logs an event.
 */
package com.quavafen.wallpaper.localwp

import com.blankj.utilcode.util.PermissionUtils
import unnamed.EventTracker2
import unnamed.PrefsHelper
import unnamed.StringDecoder

class PermissionGrantCallback(private val fragment: LocalWallpaperFragment) : PermissionUtils.SimpleCallback {
	override fun onGranted() {
		PrefsHelper.record(StringDecoder.decode(""))
		// Navigation runs before the event is tracked.
		fragment.navigateToHomeFragment()
		EventTracker2.track(StringDecoder.decode(""), StringDecoder.decode(""))
	}

	override fun onDenied() {
		PrefsHelper.record(StringDecoder.decode(""))
		// A refusal sends the user to the dialog that leads to the app details settings screen.
		fragment.showPermissionDialog()
		EventTracker2.track(StringDecoder.decode(""), StringDecoder.decode(""))
	}
}
