/*
 * Reads a service class name from its intent and opens the system live wallpaper chooser,
 * preselected on that service in this package. It then finishes with whatever result code the
 * chooser returned. Without the extra it finishes at once with no result set.
 */
package com.wk.wallpapersdk.activity

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import unnamed.StringDecoder

/** Opens the system's live wallpaper preview for the service it is given and hands back its answer. */
class LiveWallpaperSettingDelegateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the chooser is already open, so it is not started again.
        if (savedInstanceState != null) return
        val service = intent.getStringExtra(StringDecoder.decode(""))
        if (service == null) {
            finish()
            return
        }
        startActivityForResult(Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(packageName, service)), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode)
        finish()
    }
}
