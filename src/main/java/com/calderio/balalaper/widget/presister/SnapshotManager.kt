package com.calderio.balalaper.widget.presister

import com.blankj.utilcode.util.Utils
import java.io.File

/** Rendered widget snapshots, one PNG per widget id in the app's files. */
object SnapshotManager {
    fun snapshotFile(id: String) = File(File(Utils.getApp().filesDir, "widget_snapshots"), "$id.png")

    fun deleteSnapshot(id: String) {
        snapshotFile(id).delete()
    }
}
