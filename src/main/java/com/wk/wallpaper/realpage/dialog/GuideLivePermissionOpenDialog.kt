/*
 * Reuses the permission guide dialog with a storage-permission message; the listener given here
 * runs when the user taps the open button.
 */
package com.wk.wallpaper.realpage.dialog

import android.app.Activity

/** Explains why the live wallpaper needs the storage permission, with a button that opens the setting. */
class GuideLivePermissionOpenDialog(activity: Activity) : GuidePermissionOpenDialog(activity, "设置动态壁纸需要开启存储权限") {
    fun setListener(listener: () -> Unit): GuideLivePermissionOpenDialog = apply { setOnOpenListener(listener) }
}
