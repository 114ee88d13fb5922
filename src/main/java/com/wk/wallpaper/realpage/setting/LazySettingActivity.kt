/*
 * Shows one padded line built from the app's label and its version name; nothing on this page can
 * be changed.
 */
package com.wk.wallpaper.realpage.setting

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils

/** The settings page: the app's name and version. */
class LazySettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(48, 48, 48, 48)
            text = "${applicationInfo.loadLabel(packageManager)} ${AppUtils.getAppVersionName()}"
        })
    }
}
